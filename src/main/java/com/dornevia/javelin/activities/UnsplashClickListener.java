package com.dornevia.javelin.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener on the credits screen that opens the Unsplash site through a view intent, usually
 * in the browser.
 */
class UnsplashClickListener implements View.OnClickListener {

    private final CreditsActivity activity;

    UnsplashClickListener(CreditsActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the Unsplash link is clicked. It starts an intent to open
     * the browser and go to the Unsplash site.
     *
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://unsplash.com")));
    }

}
