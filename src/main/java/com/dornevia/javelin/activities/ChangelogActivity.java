/*
 * Changelog screen: onCreate inflates the layout and wires the rate and return buttons to
 * listeners that each get this activity, and onPause clears the HAS_LEFT_APP flag in the private
 * settings preferences.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

/**
 * What's new in this version, with a button to rate the app and one back to the browser.
 */
public class ChangelogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changelog);

        findViewById(R.id.rate_app_btn).setOnClickListener(new RateAppClickListener(this));
        findViewById(R.id.return_to_browser_btn).setOnClickListener(new ReturnToBrowserClickListener(this));
    }

    @Override
    public void onPause() {
        // The same settings file and mode are used by the gift screen, so both write one shared
        // flag.
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
        // commit writes synchronously and its boolean result is ignored, so the flag is stored
        // before super.onPause runs.
        editor.commit();
        super.onPause();
    }
}
