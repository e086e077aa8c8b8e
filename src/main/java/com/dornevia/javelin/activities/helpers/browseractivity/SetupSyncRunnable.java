/*
 * Wraps the browser activity's signInWithGoogle in a Runnable so it can be posted and run later on
 * whichever thread executes it.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import com.dornevia.javelin.activities.BrowserActivity;

/**
 * Starts sync setup on the UI thread; the speed dial page asks for it from the JS bridge thread.
 */
class SetupSyncRunnable implements Runnable {
    final BrowserActivity activity;

    SetupSyncRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.signInWithGoogle();
    }
}
