package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Forwards any click on its view to the activity's tertiary-click handler.
 */
class TertiaryClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    TertiaryClickListener(BrowserActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.selectHistoryTab();
    }
}
