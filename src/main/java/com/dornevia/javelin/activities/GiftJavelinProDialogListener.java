/*
 * Dialog button handler that opens GiftJavelinProActivity whatever button was pressed.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;
import android.content.Intent;

class GiftJavelinProDialogListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    GiftJavelinProDialogListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Open the Gift Javelin Pro screen
        Intent intent = new Intent(activity, GiftJavelinProActivity.class);
        // The launch goes through the activity's launchActivityAndSkipReset rather than a direct
        // startActivity call.
        activity.launchActivityAndSkipReset(intent);
    }
}
