/*
 * Dialog button handler whose only work is ending the EnableAdblockActivity it was built with.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;

/**
 * Dialog listener that closes the enable-adblock screen for any button, since the which argument
 * is never checked.
 */
class AdblockEnabledFinishListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction, so one instance always finishes the same screen, however many dialogs
     * use it.
     */
    private final EnableAdblockActivity activity;

    AdblockEnabledFinishListener(EnableAdblockActivity activity) {
        this.activity = activity;
    }

    /**
     * Finish the activity when the dialog is clicked.
     * @param dialog a reference to the dialog that was clicked.
     * @param which the button on the dialog that was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
