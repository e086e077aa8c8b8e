/*
 * Finishes the browser activity when the bound view is tapped; nothing is saved here first.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    FinishClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
