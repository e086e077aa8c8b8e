/*
 * Opens the credited icon site from the credits screen by sending a view intent for its http url
 * to whatever app handles it.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FlaticonCreditsClickListener implements View.OnClickListener {
    final CreditsActivity activity;

    FlaticonCreditsClickListener(CreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = "http://flaticon.com";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
