/*
 * Opens SettingsFragmentActivity on tap through launchActivityAndSkipReset, the same path used for
 * the adblock setup and pro screens.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    SettingsClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SettingsFragmentActivity.class);
        activity.launchActivityAndSkipReset(intent);
    }
}
