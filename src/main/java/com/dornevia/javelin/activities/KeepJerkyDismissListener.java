package com.dornevia.javelin.activities;

import android.content.DialogInterface;

/**
 * Dialog listener that finishes the KeepJerkyAliveActivity screen for any button, since which is
 * never checked.
 */
class KeepJerkyDismissListener implements DialogInterface.OnClickListener {

    private final KeepJerkyAliveActivity activity;

    KeepJerkyDismissListener(KeepJerkyAliveActivity activity) {
        this.activity = activity;
    }

    /**
     * Finish the activity when the dialog button is clicked.
     *
     * @param dialog the dialog that was clicked.
     * @param which the button that was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
