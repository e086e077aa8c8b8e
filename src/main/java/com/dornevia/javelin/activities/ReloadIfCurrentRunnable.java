package com.dornevia.javelin.activities;

/**
 * Refreshes only if tabId is still the current tab when this runs, so a late run for another tab
 * does nothing.
 */
class ReloadIfCurrentRunnable implements Runnable {
    final BrowserActivity activity;

    final int tabId;

    ReloadIfCurrentRunnable(BrowserActivity activity, int tabId) {
        this.activity = activity;
        this.tabId = tabId;
    }

    @Override
    public void run() {
        // Only act if the given tab is still the current one
        if (activity.getCurrentTabId().equals(tabId)) {
            activity.showSlowProgressPrompt();
        }
    }
}
