/*
 * Click handler that toggles the left drawer of the browser activity's DrawerLayout, which it
 * fetches again on every click.
 */
package com.dornevia.javelin.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Opens the left drawer from the icon in the url bar, or closes it when open.
 */
class ActionBarIconClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    ActionBarIconClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DrawerLayout drawerLayout = activity.getDrawerLayout();
        // Only the left edge is tested, so a drawer open on another side still leads to openDrawer
        // rather than a close.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }
}
