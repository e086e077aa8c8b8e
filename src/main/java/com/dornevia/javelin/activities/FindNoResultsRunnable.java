package com.dornevia.javelin.activities;

import android.view.Gravity;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

/**
 * Closes the find dialog and reports that nothing was found if it is still showing.
 */
class FindNoResultsRunnable implements Runnable {

    final BrowserActivity activity;

    FindNoResultsRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only while the find dialog is still showing. cancel, unlike dismiss, also runs the
     * dialog's cancel listener.
     */
    @Override
    public void run() {
        if (activity.findProgressDialog.isShowing()) {
            activity.findProgressDialog.cancel();
            AppUtils.showToastWithGravity(activity, activity.getString(R.string.no_occurences_found), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }
}
