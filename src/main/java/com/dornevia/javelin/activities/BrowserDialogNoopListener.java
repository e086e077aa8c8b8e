/*
 * A dialog button handler that takes no action of its own when its button is pressed.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;

class BrowserDialogNoopListener implements DialogInterface.OnClickListener {

    private final BrowserActivity activity;

    BrowserDialogNoopListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
