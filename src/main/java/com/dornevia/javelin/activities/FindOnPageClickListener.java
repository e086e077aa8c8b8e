/*
 * Drawer menu click handler that closes the drawer first and then starts find-on-page through the
 * activity.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Closes the drawer and turns the url bar into the find-in-page field.
 */
class FindOnPageClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    FindOnPageClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeDrawer();
        activity.startFindOnPage();
    }
}
