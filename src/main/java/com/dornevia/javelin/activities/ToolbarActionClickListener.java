/*
 * Forwards every click on its view to the activity's onToolbarActionClick, without checking which
 * view was clicked.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class ToolbarActionClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    ToolbarActionClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onToolbarActionClick();
    }
}
