// Stand-in for Google Analytics' EasyTracker (named com.google.a.a.a.p here), which is not served:
// activityStart a(Activity) and activityStop b(Activity) record nothing.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

public class p {
    private static final p INSTANCE = new p();

    public static p a(Context context) {
        return INSTANCE;
    }

    public void a(Activity activity) {
    }

    public void b(Activity activity) {
    }
}
