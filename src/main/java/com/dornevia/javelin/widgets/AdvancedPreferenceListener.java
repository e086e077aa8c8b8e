/*
 * Opens the advanced settings screen when its preference is tapped, starting
 * AdvancedSettingsFragmentActivity from the owning settings fragment's activity.
 */
package com.dornevia.javelin.widgets;

import android.content.Intent;
import android.preference.Preference;

import com.dornevia.javelin.activities.AdvancedSettingsFragmentActivity;

class AdvancedPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    AdvancedPreferenceListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent advancedSettingsIntent = new Intent(owner.getActivity(),
                AdvancedSettingsFragmentActivity.class);
        owner.startActivity(advancedSettingsIntent);

        // Returning true tells the framework the click is consumed, so no further click handling
        // runs.
        return true;
    }
}
