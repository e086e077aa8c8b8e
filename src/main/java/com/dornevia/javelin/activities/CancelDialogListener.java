/*
 * Dialog button handler that cancels whichever dialog reported the click, no matter which button
 * it was.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    CancelDialogListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
