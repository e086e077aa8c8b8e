package com.dornevia.javelin.activities;

/**
 * Reloads the page and updates the refresh layout before and after
 */
class PageRefreshTask implements Runnable {

    final BrowserActivity activity;

    PageRefreshTask(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * reloadPage runs between the two refreshLayout calls; keep this order.
     */
    @Override
    public void run() {
        activity.refreshLayout.c();
        activity.reloadPage();
        activity.refreshLayout.d();
    }
}
