/*
 * Checks the main settings screen: the preferences each option writes, and the intents each entry
 * starts. It also checks that screens opened from the browser reset the left-the-app flag when
 * paused. open returns the SettingsFragment once pending main-looper work has run, and click
 * presses one preference by key and returns the intent that press started.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.widgets.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static SettingsFragment open(SettingsFragmentActivity activity) {
        // Idling the main looper first lets pending fragment transactions complete, so the lookup
        // does not miss the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static Intent click(SettingsFragmentActivity activity, String key) {
        AdvancedSettingsTest.clickPreference(open(activity), key);
        // Only the next started intent is taken. Robolectric returns null when the press started
        // nothing, and any further intents stay queued for the next call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void optionsAreStoredUnderTheKeysTheirReadersReadAndEntriesOpenTheirPages() {
        SettingsFragmentActivity activity = Robolectric.setupActivity(SettingsFragmentActivity.class);
        SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Check boxes: each click flips the value its reader gets (reader's default first).
        Object[][] options = {
                {PreferenceKey.SAVE_TABS.toString(), true}, {PreferenceKey.USE_LOCKSCREEN.toString(), true},
                {PreferenceKey.LOAD_PICTURES.getKey(), true}, {PreferenceKey.IS_FLASH_ENABLED.getKey(), false},
                {PreferenceKey.USE_DESKTOP_USER_AGENT.getKey(), false}, {PreferenceKey.IS_JAVELIN_STACK_ENABLED.getKey(), true},
                {PreferenceKey.SHOW_HTML5_INCOMPAT_WARNING.getKey(), true}, {PreferenceKey.ALWAYS_SHOW_ACTION_BAR.getKey(), false},
                {PreferenceKey.HIDE_NAV_BAR.getKey(), true}, {PreferenceKey.DO_NOT_SHOW_BLACK_BAR.getKey(), false}};
        // Each row pairs a key with the default its reader passes to getBoolean. The first
        // assertion shows the screen stored nothing different, and after one click the value read
        // must flip, so SAVE_TABS goes from true to false.
        for (Object[] option : options) {
            String key = (String) option[0];
            boolean readerDefault = (Boolean) option[1];
            assertEquals(key, readerDefault, settings.getBoolean(key, readerDefault));
            click(activity, key);
            assertEquals(key, !readerDefault, settings.getBoolean(key, readerDefault));
        }

        // Lock interval: "15 minutes" is option index 3, stored as the int the browser reads.
        click(activity, "lockscreen_interval");
        // The chosen index itself is stored, so item 3 becomes the int 3 rather than a number of
        // minutes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, settings.getInt(PreferenceKey.LOCKSCREEN_INTERVAL_CHOICE.toString(), 0));

        // Language, read by AppUtils.applyUserLocale.
        click(activity, "user_selected_locale");
        // Item 1 of the language list stores the language code de.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", settings.getString(PreferenceKey.USER_SELECTED_LOCALE_LANG.getKey(), null));

        // A different homepage is stored first so the reset has something to change back.
        settings.edit().putString(PreferenceKey.HOMEPAGE.getKey(), "http://elsewhere.example").commit();
        click(activity, "reset_homepage");
        assertEquals("http://home.browser.example", settings.getString(PreferenceKey.HOMEPAGE.getKey(), null));
        assertEquals(activity.getString(R.string.homepage_reset_success), ShadowToast.getTextOfLatestToast());

        assertEquals(AppConfig.localizationUrl, click(activity, "translate_app").getDataString());
        // Opening the translation page also sets SKIP_SETTING_INTENT_ONE_TIME.
        assertTrue(settings.getBoolean(PreferenceKey.SKIP_SETTING_INTENT_ONE_TIME.toString(), false));
        assertEquals(AppConfig.homepageUrl, click(activity, "visit_website").getDataString());
        assertEquals("1.0", open(activity).findPreference("version").getSummary());

        // The contact entry starts a chooser, and its wrapped SENDTO intent carries the contact
        // address as the scheme-specific part of its data.
        Intent mail = click(activity, "contact_dev").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(AppConfig.contactEmail, mail.getData().getSchemeSpecificPart());

        // These three entries each start an explicit intent, checked by its target class name.
        assertEquals(AdvancedSettingsFragmentActivity.class.getName(), click(activity, "browsing_advanced").getComponent().getClassName());
        assertEquals(KeepJerkyAliveActivity.class.getName(), click(activity, "enable_spirit_mode").getComponent().getClassName());
        assertEquals(SetLockscreenActivity.class.getName(), click(activity, "set_passcode").getComponent().getClassName());

        // Credits and their links.
        Intent credits = click(activity, "credits");
        CreditsActivity creditsActivity = Robolectric.buildActivity(CreditsActivity.class, credits).setup().get();
        int[] links = {R.id.apache20_link, R.id.easylist_link, R.id.unsplash_link, R.id.lightning_link,
                R.id.flaticon_link, R.id.snacktory_link};
        // Each credits link must start an ACTION_VIEW for an http or https address; the data
        // string serves as the failure message.
        for (int link : links) {
            creditsActivity.findViewById(link).performClick();
            Intent page = shadowOf(creditsActivity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString(), page.getDataString().startsWith("http"));
        }

        // Changelog: rate the app, or go back to the browser.
        Intent changelog = click(activity, "changelog");
        ChangelogActivity changelogActivity = Robolectric.buildActivity(ChangelogActivity.class, changelog).setup().get();
        // The rate button opens the market page for the app's package, and the return button
        // starts BrowserActivity.
        changelogActivity.findViewById(R.id.rate_app_btn).performClick();
        assertEquals("market://details?id=com.dornevia.javelin",
                shadowOf(changelogActivity).getNextStartedActivity().getDataString());
        changelogActivity.findViewById(R.id.return_to_browser_btn).performClick();
        Intent browser = shadowOf(changelogActivity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());

        // Up closes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screensOpenedFromTheBrowserCountAsStayingInTheApp() {
        Class<?>[] screens = {SettingsFragmentActivity.class, AdvancedSettingsFragmentActivity.class,
                SetupSyncActivity.class, GoJavelinProActivity.class};
        for (Class<?> screen : screens) {
            // Every screen gets the same intent with an email extra, since SetupSyncActivity
            // displays that extra.
            Intent intent = new Intent().putExtra("email", "stay@example.com");
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
            SharedPreferences settings = controller.get().getSharedPreferences("settings", Context.MODE_PRIVATE);
            // What BrowserActivity.onStop leaves when the screen opens over it.
            settings.edit().putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), true).commit();
            // The flag is set after setup, so resuming cannot clear it first and only the pause
            // can. The default of true makes a missing key fail too.
            controller.pause();
            assertFalse(screen.getSimpleName(), settings.getBoolean(PreferenceKey.HAS_LEFT_APP.toString(), true));
        }
    }
}
