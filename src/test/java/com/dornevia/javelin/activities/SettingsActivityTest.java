/*
 * Checks that the clear-history entry of SettingsActivity empties HistoryStore and confirms with
 * the history-cleared toast.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void clearingHistoryEmptiesTheBrowsersHistoryAndSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The entry's time is in seconds, milliseconds divided by 1000. It gives the clear
        // something to remove, so an empty result shows the clear ran.
        HistoryStore.add(activity, new HistoryEntry("http://example.com/", "Example", System.currentTimeMillis() / 1000));

        Preference preference = activity.findPreference("clear_browsing_history");
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        // The preference is clicked through its ListView row, found by matching the adapter item.
        // If no row matches, nothing is clicked and the count stays at 1.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        Cursor history = HistoryStore.queryAll(activity);
        assertEquals(0, history.getCount());
        history.close();
        assertEquals(activity.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());
    }
}
