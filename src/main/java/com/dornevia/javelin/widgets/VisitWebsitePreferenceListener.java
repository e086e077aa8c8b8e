/*
 * Opens the app's homepage address in whatever app handles a view intent, after storing the same
 * one-time skip flag as the translate listener.
 */
package com.dornevia.javelin.widgets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;

class VisitWebsitePreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    final SharedPreferences.Editor prefsEditor;

    VisitWebsitePreferenceListener(SettingsFragment fragment, SharedPreferences.Editor prefsEditor) {
        this.owner = fragment;
        this.prefsEditor = prefsEditor;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String visitBrowserURL = AppConfig.homepageUrl;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(visitBrowserURL));

        prefsEditor.putBoolean(PreferenceKey.SKIP_SETTING_INTENT_ONE_TIME.toString(), true);
        // The flag is committed synchronously, so it is on disk before the other app takes over;
        // because the editor is shared, earlier puts by other listeners are written too.
        prefsEditor.commit();

        owner.startActivity(browserIntent);

        return true;
    }
}
