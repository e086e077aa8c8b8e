/*
 * Checkbox click adapter that hands each click to a supplied Runnable, so a checkbox can share one
 * action with other listeners wrapping the same Runnable.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Runs the given Runnable on every click, whatever view was clicked.
 */
class DesktopSiteCheckboxClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final Runnable runnable;

    DesktopSiteCheckboxClickListener(BrowserActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        // A null runnable would throw here on the first click.
        runnable.run();
    }
}
