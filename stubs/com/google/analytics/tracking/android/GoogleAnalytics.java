// Stand-in for Google Analytics' GoogleAnalytics (com.google.analytics.tracking.android), which is not served:
// getInstance(Context) gives the one instance; setAppOptOut(boolean) records nothing, as nothing is sent.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setAppOptOut(boolean optOut) {
    }
}
