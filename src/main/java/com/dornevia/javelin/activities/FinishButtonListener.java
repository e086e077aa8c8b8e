package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Click listener that closes the enable-adblock screen; it keeps no state of its own.
 */
class FinishButtonListener implements View.OnClickListener {

    private final EnableAdblockActivity activity;

    FinishButtonListener(EnableAdblockActivity activity) {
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
