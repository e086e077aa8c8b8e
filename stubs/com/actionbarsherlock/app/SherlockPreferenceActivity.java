// Stand-in for ActionBarSherlock's SherlockPreferenceActivity (served as 4.4.0, but its resources cannot share
// aapt's table with appcompat-v7): the platform's PreferenceActivity, whose getSupportActionBar() hands back
// the platform's action bar.
package com.actionbarsherlock.app;

import android.preference.PreferenceActivity;

public class SherlockPreferenceActivity extends PreferenceActivity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
