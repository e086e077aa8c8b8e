/*
 * Opens the Apache License 2.0 text from the credits screen by sending a view intent for its web
 * address to whatever app handles it.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ApacheLicenseClickListener implements View.OnClickListener {
    final CreditsActivity activity;

    ApacheLicenseClickListener(CreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "http://www.apache.org/licenses/LICENSE-2.0.html";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
