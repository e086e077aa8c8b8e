/*
 * Opens GoJavelinProActivity from the settings fragment when its preference is tapped, and returns
 * true so no further click handling runs.
 */
package com.dornevia.javelin.widgets;

import android.content.Intent;
import android.preference.Preference;

import com.dornevia.javelin.activities.GoJavelinProActivity;

class GoProPreferenceListener implements  Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    GoProPreferenceListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent goJavelinProIntent = new Intent(owner.getActivity(), GoJavelinProActivity.class);
        owner.startActivity(goJavelinProIntent);

        return true;
    }
}
