package com.dornevia.javelin.activities;

import android.content.DialogInterface;

/**
 * Stops waiting for the page text when the dialog is cancelled
 */
class CancelResetListener implements DialogInterface.OnCancelListener {

    final BrowserActivity activity;

    CancelResetListener(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * With the flag cleared, a later text-fetch result still caches the article but does not open
     * the reading page.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.waitingForText = false;
    }
}
