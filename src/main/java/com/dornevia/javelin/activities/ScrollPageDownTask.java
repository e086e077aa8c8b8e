package com.dornevia.javelin.activities;

/**
 * Scrolls the current web view down a page and enables scrolling again
 */
class ScrollPageDownTask implements Runnable {

    final BrowserActivity activity;

    ScrollPageDownTask(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when there is no current web view. Scrolling is re-enabled only after the
     * page-down call.
     */
    @Override
    public void run() {
        if (activity.getCurrentTab() != null) {
            activity.getCurrentTab().pageDown(true);
            activity.getCurrentTab().setScrollDisabled(false);
        }
    }
}
