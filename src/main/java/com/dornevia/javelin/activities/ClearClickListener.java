/*
 * Clears the current page and closes the drawer, and ignores the tap when no tab is open, so
 * clearCurrentPage is never called here without a tab.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    ClearClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.getCurrentTab() != null) {
            activity.clearCurrentPage();
            activity.closeDrawer();
        }
    }
}
