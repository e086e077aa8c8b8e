/*
 * Forwards any click to the browser activity's selectTabsTab, ignoring which view was clicked.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Shows the tabs page of the right drawer when its tab header is clicked.
 */
class SelectTabsTabClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    SelectTabsTabClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTabsTab();
    }

}
