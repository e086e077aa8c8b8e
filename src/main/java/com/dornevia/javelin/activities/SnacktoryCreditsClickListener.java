/*
 * Opens the credited library's project page from the credits screen by sending a view intent for
 * its url to whatever app handles it.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SnacktoryCreditsClickListener implements View.OnClickListener {
    final CreditsActivity activity;

    SnacktoryCreditsClickListener(CreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = "https://github.com/karussell/snacktory";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
