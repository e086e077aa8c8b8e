/*
 * Opens the localization page in whatever app handles a view intent, after storing a one-time flag
 * to skip a setting intent.
 */
package com.dornevia.javelin.widgets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;

class TranslatePreferenceListener implements  Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    final SharedPreferences.Editor prefsEditor;

    TranslatePreferenceListener(SettingsFragment settingsFragment, SharedPreferences.Editor prefsEditor) {
        this.owner = settingsFragment;
        this.prefsEditor = prefsEditor;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String translateURL = AppConfig.localizationUrl;
        Intent openURLIntent = new Intent(Intent.ACTION_VIEW);
        openURLIntent.setData(Uri.parse(translateURL));

        prefsEditor.putBoolean(PreferenceKey.SKIP_SETTING_INTENT_ONE_TIME.toString(), true);
        // commit writes synchronously before the activity starts; since the editor is shared with
        // other settings listeners, it also writes anything they have put.
        prefsEditor.commit();

        owner.startActivity(openURLIntent);

        return true;
    }
}
