// Stand-in for Play services' error dialog helper (named com.google.android.gms.common.d here), not served.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class d {
    public static Dialog a(int status, Activity activity, int requestCode) {
        // The dialog has only this message and no button, and the request code goes unused, where
        // Play services' error dialog has a button that starts the resolution with that request
        // code.
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + status).create();
    }
}
