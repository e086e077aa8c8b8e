package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Click listener that closes the KeepJerkyAliveActivity screen; it holds nothing besides the
 * activity.
 */
class KeepJerkyFinishListener implements View.OnClickListener {

    private final KeepJerkyAliveActivity activity;

    KeepJerkyFinishListener(KeepJerkyAliveActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity when the view is clicked.
     *
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
