/*
 * On click, copies the current tab's title and URL into a plain-text ACTION_SEND and opens the
 * system chooser through the activity's launchActivityAndSkipReset rather than startActivity.
 * Nothing happens when there is no tab or the tab has no URL.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

import com.dornevia.javelin.R;
import com.dornevia.javelin.custom.BrowserWebView;

/**
 * Shares the current page's title and URL through the system chooser.
 */
class ShareClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    ShareClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BrowserWebView tab = activity.getCurrentTab();
        // A tab that has loaded nothing has no URL to share.
        if (tab != null && tab.getUrl() != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Only the URL is checked, so a null title goes in as a null subject.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, tab.getTitle());
            shareIntent.putExtra(Intent.EXTRA_TEXT, tab.getUrl());
            activity.launchActivityAndSkipReset(Intent.createChooser(shareIntent,
                    activity.getString(R.string.share_via)));
        }
    }
}
