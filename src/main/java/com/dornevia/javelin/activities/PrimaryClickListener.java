package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Forwards any click on its view to the activity's primary-click handler.
 */
class PrimaryClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    PrimaryClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTabsTab();
    }

}
