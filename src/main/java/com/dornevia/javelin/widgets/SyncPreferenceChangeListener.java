/*
 * Intercepts changes to the sync switch; the host activity must be a SettingsFragmentActivity.
 */
package com.dornevia.javelin.widgets;

import android.preference.Preference;

import com.dornevia.javelin.activities.SettingsFragmentActivity;

class SyncPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final  SettingsFragment owner;

    SyncPreferenceChangeListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Turning sync on starts account picking in the host activity and returns false, so the
        // switch stays off for now; turning it off is accepted.
        if ((Boolean) newValue) {
            ((SettingsFragmentActivity) owner.getActivity()).pickGoogleAccount();
            return false;
        }

        return true;
    }
}
