/*
 * Opens the GiftJavelinProActivity screen on tap through launchActivityAndSkipReset, the same
 * launch path the settings and go-pro listeners use.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

class GiftProClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    GiftProClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GiftJavelinProActivity.class);
        activity.launchActivityAndSkipReset(intent);
    }
}
