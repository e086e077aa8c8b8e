/*
 * Handles a settings preference click by starting CreditsActivity, using the fragment's activity
 * as the Intent's context and the fragment to launch it.
 */
package com.dornevia.javelin.widgets;

import android.content.Intent;
import android.preference.Preference;

import com.dornevia.javelin.activities.CreditsActivity;

////////////////////////////////////////////////////////////////////////////////////////////////////
class OpenCreditsClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment fragment;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    OpenCreditsClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent creditsActivity = new Intent(fragment.getActivity(), CreditsActivity.class);
        fragment.startActivity(creditsActivity);
        // Returning true marks the click as handled, so the preference performs no default action
        // of its own.
        return true;
    }
}
