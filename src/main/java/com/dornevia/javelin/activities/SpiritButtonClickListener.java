/*
 * Forwards each click to the browser activity's toggleSpiritMode, whatever view was clicked.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Turns Spirit Mode on or off; without the upgrade it opens the subscription screen instead.
 */
class SpiritButtonClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    SpiritButtonClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleSpiritMode();
    }
}
