/*
 * Routes each launch intent by checking four cases in turn, and finishes itself in every branch.
 * If a pending set-as-default flag is set, it is cleared. If the data matches the dispatch URL, a
 * flag is set and the browser opens. An ACTION_VIEW with data goes to StackService when the stack
 * is enabled. Anything else is saved through saveFakeIntent and opened in BrowserActivity.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.services.StackService;

/**
 * This activity handles all intents into the application and hands them to the stack service
 * or the browser.
 */
public class StackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit writes synchronously, so the flags are stored before finish.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();

        String dispatchUrl = settings.getString(PreferenceKey.INTENT_DISPATCH_URL.getKey(), "");
        // The stack counts as enabled when the preference was never written.
        boolean stackEnabled = settings.getBoolean(PreferenceKey.IS_JAVELIN_STACK_ENABLED.getKey(), true);
        boolean isSettingDefaultApp = settings.getBoolean(PreferenceKey.IS_SETTING_DEFAULT_APP.getKey(), false);

        Intent launchIntent = getIntent();

        String data = launchIntent.getDataString();

        com.b.a.d.a(this);

        // This case wins over the others. When the default-app flag is set, any intent with data
        // clears the flag and closes, and only the homepage URL shows the toast.
        if (isSettingDefaultApp && data != null) {
            if (data.equals(AppConfig.homepageUrl)) {
                AppUtils.showShortToast(this, getString(R.string.now_default_browser));
            }
            settingsEditor.putBoolean(PreferenceKey.IS_SETTING_DEFAULT_APP.getKey(), false);
            settingsEditor.commit();
            finish();
        } else if (data != null && data.equals(dispatchUrl)) {
            settingsEditor.putBoolean(PreferenceKey.WILL_OPEN_INTENT_DISPATCH_URL.getKey(), true);
            settingsEditor.commit();
            Intent intent = new Intent(this, BrowserActivity.class);
            startActivity(intent);
            finish();
        } else if (Intent.ACTION_VIEW.equals(launchIntent.getAction()) && data != null && stackEnabled) {
            Intent startIntent = new Intent(this, StackService.class);
            if (data != null) {
                startIntent.setData(Uri.parse(data));
            }
            startService(startIntent);
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // Also reached when data is null, as in a start from the launcher.
            BrowserActivity.saveFakeIntent(this, data);
            Intent intent = new Intent(this, BrowserActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
