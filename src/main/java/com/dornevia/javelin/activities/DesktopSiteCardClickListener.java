/*
 * Click listener that forwards every click to the Runnable given at construction, which must be
 * non-null.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Adapts a Runnable to a click. The clicked view is ignored.
 */
class DesktopSiteCardClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final Runnable runnable;

    DesktopSiteCardClickListener(BrowserActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // The Runnable runs at once on the thread that delivers the click.
        runnable.run();
    }
}
