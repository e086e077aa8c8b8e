/*
 * Forwards any click to the browser activity's selectBookmarksTab, ignoring which view was
 * clicked.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Shows the bookmarks page of the right drawer when its tab header is clicked.
 */
class SelectBookmarksTabClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    SelectBookmarksTabClickListener(BrowserActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.selectBookmarksTab();
    }
}
