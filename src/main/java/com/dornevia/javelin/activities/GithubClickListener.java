package com.dornevia.javelin.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener on the credits screen that sends a view intent for the project's GitHub
 * repository page.
 */
class GithubClickListener implements View.OnClickListener {

    private final CreditsActivity activity;

    GithubClickListener(CreditsActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the Github link is clicked. It starts an intent to open
     * the browser and go to Lightning's GitHub repository.
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://github.com/example/Lightning-Browser")));
    }

}
