/*
 * Resets the homepage setting to a fixed default address and confirms with a toast.
 */
package com.dornevia.javelin.widgets;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

class ResetHomepagePreferenceListener implements  Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    ResetHomepagePreferenceListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // These are the fragment's shared preferences, which SettingsFragment names "settings", so
        // the key lands where the rest of the settings screen reads it.
        SharedPreferences.Editor editor = owner.getPreferenceManager().getSharedPreferences().edit();
        editor.putString(PreferenceKey.HOMEPAGE.getKey(),
                "http://home.browser.example");
        // apply writes to disk in the background, while the in-memory value changes at once.
        editor.apply();

        AppUtils.showShortToast(owner.getActivity(),
                owner.getString(R.string.homepage_reset_success));
        return true;
    }
}
