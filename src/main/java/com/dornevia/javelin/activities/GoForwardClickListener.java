/*
 * Drawer menu handler that asks the activity to move the current tab forward in its history, then
 * closes the drawer in every case.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Goes forward in the current tab's history, if it can, and closes the drawer.
 */
class GoForwardClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    GoForwardClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goForwardIfPossible(activity.getCurrentTabId());
        activity.closeDrawer();
    }
}
