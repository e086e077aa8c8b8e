/*
 * Handles a tap on the adblock checkbox: it toggles adblock in place when adblock is enabled or
 * onboarding is pending, and otherwise opens the adblock setup screen and records in settings that
 * onboarding was shown.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dornevia.javelin.common.PreferenceKey;

class AdblockClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final CheckBox checkBox;
    final boolean adblockEnabled;
    final boolean onboardingPending;

    AdblockClickListener(BrowserActivity activity, boolean adblockEnabled, boolean onboardingPending, CheckBox checkBox) {
        this.activity = activity;
        this.adblockEnabled = adblockEnabled;
        this.onboardingPending = onboardingPending;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Both flags are fixed when the listener is built, so the branch reflects that moment's
        // state. The checkbox then shows whatever mode toggleAdblock returns.
        if (adblockEnabled || onboardingPending) {
            boolean adblockMode = activity.toggleAdblock();
            checkBox.setChecked(adblockMode);
        } else {
            // show the screen for enabling adblock
            Intent intent = new Intent(activity, EnableAdblockActivity.class);
            activity.launchActivityAndSkipReset(intent);
            activity.settingsEditor.putBoolean(PreferenceKey.HAS_SHOWN_ADBLOCK_ONBOARDING.getKey(), true);
            activity.settingsEditor.apply();
        }
    }
}
