/*
 * Starts GoJavelinProActivity on tap, going through the browser activity's
 * launchActivityAndSkipReset rather than a direct startActivity call.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

class GoProClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    GoProClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GoJavelinProActivity.class);
        activity.launchActivityAndSkipReset(intent);
    }
}
