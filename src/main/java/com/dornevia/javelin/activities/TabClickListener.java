package com.dornevia.javelin.activities;

import android.view.Gravity;
import android.view.View;

class TabClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    TabClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While the tab list is shown, a click closes it and returns to the current tab.
        if (activity.getDrawerLayout().isDrawerOpen(Gravity.RIGHT)) {
            activity.closeDrawer();
        } else {
            activity.selectTabsTab();
            activity.getDrawerLayout().openDrawer(Gravity.RIGHT);
        }
    }
}
