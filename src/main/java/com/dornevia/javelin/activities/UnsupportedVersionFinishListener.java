/*
 * Finishes the EnableAdblockActivity it was built with on any dialog button, since the button
 * index is ignored; the dialog itself is not dismissed here.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;

/**
 * Dialog listener that finishes the enable-adblock screen for any button; its effect matches
 * AdblockEnabledFinishListener.
 */
class UnsupportedVersionFinishListener implements DialogInterface.OnClickListener {

    private final EnableAdblockActivity activity;

    UnsupportedVersionFinishListener(EnableAdblockActivity activity) {
        this.activity = activity;
    }

    /**
     * Finish the activity when the dialog button is clicked.
     * @param dialog the dialog that was clicked.
     * @param which the button that was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish only asks for the close; the activity's own teardown runs afterwards on the main
        // thread.
        activity.finish();
    }

}
