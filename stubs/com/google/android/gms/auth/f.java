// Stand-in for Play services' GooglePlayServicesAvailabilityException (named
// com.google.android.gms.auth.f here), not served: a() is the connection status code.
package com.google.android.gms.auth;

import android.content.Intent;

public class f extends g {
    private final int status;

    public f(int status, String message, Intent intent) {
        super(message, intent);
        this.status = status;
    }

    public int a() {
        return status;
    }
}
