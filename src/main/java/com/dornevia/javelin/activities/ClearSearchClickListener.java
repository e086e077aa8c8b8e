/*
 * Empties the activity's urlEditText on click, leaving focus and the rest of the url bar's state
 * unchanged.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Clears the url bar
 */
class ClearSearchClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    ClearSearchClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.urlEditText.setText("");
    }
}
