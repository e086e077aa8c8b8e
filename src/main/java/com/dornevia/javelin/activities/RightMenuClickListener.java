/*
 * Toggles the right-hand drawer of the browser's DrawerLayout on each click, asking the activity
 * for the layout anew every time.
 */
package com.dornevia.javelin.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Opens the right drawer (tabs, bookmarks, history), or closes it when open, as the menu key does.
 */
class RightMenuClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    RightMenuClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DrawerLayout drawerLayout = activity.getDrawerLayout();
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // closeDrawers closes every open drawer, so a left drawer that is open alongside the
            // right one closes too.
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }
}
