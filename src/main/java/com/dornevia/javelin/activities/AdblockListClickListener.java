package com.dornevia.javelin.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener on the credits screen that opens the adblock list's about page through a view
 * intent, usually in the browser.
 */
class AdblockListClickListener implements View.OnClickListener {

    private final CreditsActivity activity;

    AdblockListClickListener(CreditsActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the Adblock list link is clicked. It starts an intent to
     * open the browser and go to the adblock list site.
     *
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://easylist.adblockplus.org/en/about")));
    }

}
