/*
 * Toggle action for the current tab's desktop-site mode, meant to be wrapped by click listeners:
 * it reads the state through the activity, writes its negation back, then syncs the checkbox.
 */
package com.dornevia.javelin.activities;

import android.widget.CheckBox;

/**
 * Flips the current tab's desktop-site state and mirrors the flip on the checkbox.
 */
class DesktopSiteToggleRunnable implements Runnable {
    final BrowserActivity activity;
    final CheckBox checkBox;

    DesktopSiteToggleRunnable(BrowserActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        // With no current tab nothing changes, and the checkbox keeps whatever state the click
        // gave it.
        if (activity.getCurrentTab() != null) {
            activity.toggleDesktopSite(activity.getCurrentTabId(), !activity.isDesktopSite(activity.getCurrentTabId()));
            // Read back, since a click on the box itself has already flipped it.
            checkBox.setChecked(activity.isDesktopSite(activity.getCurrentTabId()));
        }
    }
}
