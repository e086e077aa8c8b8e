/*
 * Opens KeepJerkyAliveActivity when its preference is tapped.
 */
package com.dornevia.javelin.widgets;

import android.content.Intent;
import android.preference.Preference;

import com.dornevia.javelin.activities.KeepJerkyAliveActivity;

class SpiritModePreferenceListener implements Preference.OnPreferenceClickListener {
    final  SettingsFragment owner;

    SpiritModePreferenceListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(owner.getActivity(), KeepJerkyAliveActivity.class);
        owner.startActivity(i);

        // Unlike the other click listeners here it returns false, so the framework treats the
        // click as unhandled and may go on to its default handling.
        return false;
    }
}
