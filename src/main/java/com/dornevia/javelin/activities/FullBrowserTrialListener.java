/*
 * Click listener that starts GoJavelinProActivity from EnableFullBrowserActivity with an explicit
 * intent; the current screen is not finished, so Back returns to it.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for both "start free trial" buttons: opens the Javelin Pro screen, where the
 * purchase flow runs.
 */
class FullBrowserTrialListener implements View.OnClickListener {

    private final EnableFullBrowserActivity activity;

    FullBrowserTrialListener(EnableFullBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GoJavelinProActivity.class));
    }
}
