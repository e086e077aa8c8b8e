/*
 * Starts BrowserActivity with NEW_TASK and CLEAR_TASK, which clear the existing task before the
 * browser starts, so earlier screens in that task are gone.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

class ReturnToBrowserClickListener implements View.OnClickListener {
    final ChangelogActivity activity;

    ReturnToBrowserClickListener(ChangelogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
