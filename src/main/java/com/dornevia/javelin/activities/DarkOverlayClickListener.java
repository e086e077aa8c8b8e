/*
 * Click handler for the dark overlay that hands the dismiss step to the activity's UI thread
 * through DarkOverlayDismissRunnable.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class DarkOverlayClickListener implements View.OnClickListener {
    final DarkOverlayInflater owner;

    DarkOverlayClickListener(DarkOverlayInflater owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.activity.runOnUiThread(new DarkOverlayDismissRunnable(this));
    }
}
