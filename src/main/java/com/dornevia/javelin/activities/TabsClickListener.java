package com.dornevia.javelin.activities;

import android.view.Gravity;
import android.view.View;

class TabsClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    TabsClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Always opens the drawer's tab list, while TabClickListener closes it when shown.
        activity.selectTabsTab();
        activity.getDrawerLayout().openDrawer(Gravity.RIGHT);
    }
}
