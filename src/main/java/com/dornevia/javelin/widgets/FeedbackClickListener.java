/*
 * Handles a settings preference click by opening a chooser of apps that can send an email to
 * AppConfig.contactEmail, with the subject already filled in.
 */
package com.dornevia.javelin.widgets;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.dornevia.javelin.common.AppConfig;

////////////////////////////////////////////////////////////////////////////////////////////////////
class FeedbackClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment fragment;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    FeedbackClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // ACTION_SENDTO with a mailto URI built by Uri.fromParts limits the chooser to apps that
        // handle mailto; the null fragment part adds nothing after the address.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", AppConfig.contactEmail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Javelin Browser");
        fragment.startActivity(Intent.createChooser(intent, "Hello.."));
        return true;
    }
}
