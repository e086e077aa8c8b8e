/*
 * Switches to the history tab and closes the drawer on tap, but only when a current tab exists;
 * without one, the tap does nothing.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    HistoryClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.getCurrentTab() != null) {
            activity.selectHistoryTab();
            activity.closeDrawer();
        }
    }
}
