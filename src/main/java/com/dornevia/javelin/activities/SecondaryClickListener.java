package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Forwards any click on its view to the activity's secondary-click handler.
 */
class SecondaryClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    SecondaryClickListener(BrowserActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.selectBookmarksTab();
    }
}
