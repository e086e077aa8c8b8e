package com.dornevia.javelin.activities;

import android.view.View;

class TabsClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    TabsClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Always opens drawer page 5, while TabClickListener opens page 3.
        activity.getMenuDrawer().openPage(5);
    }
}
