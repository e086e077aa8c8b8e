/*
 * Reloads the current tab by passing its id and current url back to the activity's loadUrl with
 * both flags true.
 */
package com.dornevia.javelin.activities;

/**
 * Reloads the current page
 */
class PageRefreshTask implements Runnable {

    final BrowserActivity activity;

    PageRefreshTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadUrl(activity.getCurrentTabId().intValue(), activity.getCurrentTab().getUrl(), true, true);
    }
}
