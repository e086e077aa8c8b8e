package com.dornevia.javelin.activities;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    TabClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While the overview is shown, a click closes it and returns to the current tab.
        if (activity.tabOverviewShown) {
            activity.hideTabOverview();
            activity.showCurrentTab();
        } else {
            activity.getMenuDrawer().openPage(3);
        }
    }
}
