/*
 * Enables the DefaultActivity component and sends a view intent for the configured homepage url.
 * It then disables the component again and records in settings that default-app setup is in
 * progress.
 */
package com.dornevia.javelin.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.activities.helpers.browseractivity.DefaultActivity;

class DefaultBrowserClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    DefaultBrowserClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PackageManager pm = activity.getPackageManager();
        ComponentName aliasComponentName = new ComponentName(activity, DefaultActivity.class);
        // DONT_KILL_APP keeps this process running while the component state changes.
        pm.setComponentEnabledSetting(aliasComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        openDefaultAppsPage();

        // startActivity only queues the launch and returns, so the component is disabled right
        // after the request is made, not after the launched screen finishes.
        pm.setComponentEnabledSetting(aliasComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        activity.settingsEditor.putBoolean(PreferenceKey.IS_SETTING_DEFAULT_APP.getKey(), true);
        activity.settingsEditor.commit();
    }

    private void openDefaultAppsPage() {
        String url = AppConfig.homepageUrl;
        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
        browseIntent.setData(Uri.parse(url));
        activity.startActivity(browseIntent);
    }
}
