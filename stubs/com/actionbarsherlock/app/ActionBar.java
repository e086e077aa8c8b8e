// Stand-in for ActionBarSherlock's ActionBar (served as 4.4.0, but its resources cannot share aapt's table
// with appcompat-v7): the custom-view members SettingsActivity calls, passed to the platform's action bar.
package com.actionbarsherlock.app;

import android.view.View;

public class ActionBar {
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setCustomView(int resId) {
        actionBar.setCustomView(resId);
    }

    public void setDisplayOptions(int options) {
        actionBar.setDisplayOptions(options);
    }

    public View getCustomView() {
        return actionBar.getCustomView();
    }
}
