/*
 * Drives AdvancedSettingsFragment through its preference list. clickPreference finds a
 * preference's row in the list adapter and clicks it the way a user would. The test then checks
 * that the history and cookie stores were emptied and which toast was shown last.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.widgets.AdvancedSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    static void clickPreference(com.github.machinarius.preferencefragment.PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by identity against the Preference object. If no row matches, the loop
        // ends and an AssertionError names the key.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                // getView with no recycled view builds the row, and the click goes through the
                // ListView's item-click path with that row's id.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                // Idling runs whatever the click posted, such as the confirming toast.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void clearingHistoryAndCookiesEmptiesThemAndSaysSo() {
        AdvancedSettingsFragmentActivity activity = Robolectric.setupActivity(AdvancedSettingsFragmentActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // This HistoryEntry takes its time in seconds: the millisecond clock divided by 1000.
        HistoryStore.add(activity, new HistoryEntry("http://example.com/", "Example", System.currentTimeMillis() / 1000));
        CookieManager.getInstance().setCookie("http://example.com/", "a=b");

        clickPreference((AdvancedSettingsFragment) fragment, "clear_browsing_history");
        Cursor history = HistoryStore.queryAll(activity);
        assertEquals(0, history.getCount());
        history.close();
        assertEquals(activity.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());

        clickPreference((AdvancedSettingsFragment) fragment, "clear_stored_cookies");
        // After clearing, the cookie for that address reads back as null, not as an empty string.
        assertNull(CookieManager.getInstance().getCookie("http://example.com/"));
        assertEquals(activity.getString(R.string.cookies_cleared), ShadowToast.getTextOfLatestToast());
    }
}
