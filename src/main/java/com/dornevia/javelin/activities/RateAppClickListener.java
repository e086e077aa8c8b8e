/*
 * Opens this package's page in the store app through a market uri, falls back to the web store
 * page when no app handles that scheme, then finishes the changelog screen.
 */
package com.dornevia.javelin.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final ChangelogActivity activity;

    RateAppClickListener(ChangelogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + activity.getPackageName())));
        }
        // finish runs on both paths, after the store page has been launched.
        activity.finish();
    }
}
