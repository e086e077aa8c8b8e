// Stand-in for Play services' UserRecoverableAuthException (named com.google.android.gms.auth.g here), not
// served: b() is the intent that lets the user recover.
package com.google.android.gms.auth;

import android.content.Intent;

public class g extends d {
    private final Intent intent;

    public g(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent b() {
        return intent;
    }
}
