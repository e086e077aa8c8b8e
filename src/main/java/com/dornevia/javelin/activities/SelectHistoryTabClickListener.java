/*
 * Forwards any click to the browser activity's selectHistoryTab, ignoring which view was clicked.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Shows the history page of the right drawer when its tab header is clicked.
 */
class SelectHistoryTabClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    SelectHistoryTabClickListener(BrowserActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.selectHistoryTab();
    }
}
