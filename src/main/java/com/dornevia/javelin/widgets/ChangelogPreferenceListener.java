/*
 * Starts ChangelogActivity from the owning settings fragment when its preference is tapped, and
 * returns true so the framework treats the click as handled.
 */
package com.dornevia.javelin.widgets;

import android.content.Intent;
import android.preference.Preference;

import com.dornevia.javelin.activities.ChangelogActivity;

class ChangelogPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    ChangelogPreferenceListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(owner.getActivity(), ChangelogActivity.class);
        owner.startActivity(intent);

        return true;
    }
}
