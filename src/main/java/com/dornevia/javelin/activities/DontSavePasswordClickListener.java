/*
 * Click listener that delegates each click on its button to a Runnable chosen by the caller; the
 * listener holds no logic of its own.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Click listener that runs the given action
 */
class DontSavePasswordClickListener implements View.OnClickListener {

    final BrowserActivity activity;
    /**
     * Set once at construction; the same action runs on every click.
     */
    final Runnable action;

    DontSavePasswordClickListener(BrowserActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Runs the action on the UI thread for each click; action must be non-null.
     */
    @Override
    public void onClick(View v) {
        action.run();
    }

}
