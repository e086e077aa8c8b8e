/*
 * A dialog button handler on the Pro screen that takes no action of its own when pressed.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;

class GoProDialogNoopListener implements DialogInterface.OnClickListener {

    private final GoJavelinProActivity activity;

    GoProDialogNoopListener(GoJavelinProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
