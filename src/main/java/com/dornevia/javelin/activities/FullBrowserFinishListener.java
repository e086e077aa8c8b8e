package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Click listener that closes the enable-full-browser screen; the clicked view is not used.
 */
class FullBrowserFinishListener implements View.OnClickListener {

    private final EnableFullBrowserActivity activity;

    FullBrowserFinishListener(EnableFullBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity when the view is clicked.
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
