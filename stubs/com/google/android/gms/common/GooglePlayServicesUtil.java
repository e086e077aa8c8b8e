// Stand-in for Play services' availability check (com.google.android.gms.common), which is not served:
// services count as available on this device.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int status) {
        // Every code but SUCCESS counts as recoverable here, while Play services counts only some
        // codes, such as SERVICE_MISSING.
        return status != ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int status, Activity activity, int requestCode) {
        return d.a(status, activity, requestCode);
    }
}
