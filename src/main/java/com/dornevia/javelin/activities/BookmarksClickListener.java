/*
 * Switches the browser to its bookmarks tab whenever the bound view is tapped, with no checks.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class BookmarksClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BookmarksClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectBookmarksTab();
    }
}
