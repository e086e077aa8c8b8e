/*
 * When run, compares the tab id it captured with the activity's current tab id and shows the
 * slow-progress prompt only when they match.
 */
package com.dornevia.javelin.activities;

/**
 * Shows the slow-progress prompt only if tabId is still the current tab when this runs, so a late
 * run for another tab does nothing.
 */
class SlowProgressPromptRunnable implements Runnable {
    final BrowserActivity activity;

    final int tabId;

    SlowProgressPromptRunnable(BrowserActivity activity, int tabId) {
        this.activity = activity;
        // Captured at construction, so it names the tab that was current when this runnable was
        // made.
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
