/*
 * Adapts a Runnable given at construction into a click listener; each click runs it once,
 * synchronously, with no guard against repeated clicks.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Simple click listener that runs a runnable (lambda-esqe)
 */
class SavePasswordClickListener implements View.OnClickListener {

    final BrowserActivity activity;
    final Runnable action;

    SavePasswordClickListener(BrowserActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Runs the action on the UI thread for every click; action must be non-null.
     */
    @Override
    public void onClick(View v) {
        action.run();
    }
}
