/*
 * Fills the activity's userAgent with the system default: below API 17 by building a throwaway
 * WebView, and from API 17 on through WebSettings.getDefaultUserAgent, which needs no view.
 */
package com.dornevia.javelin.activities;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dornevia.javelin.common.AppConfig;

class UserAgentLoader implements Runnable {
    final BrowserActivity activity;

    UserAgentLoader(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.userAgent = new WebView(activity).getSettings().getUserAgentString();
            } else {
                activity.userAgent = WebSettings.getDefaultUserAgent(activity);
            }
        } catch (Exception e) {
            // can't get user agent
        }
    }
}
