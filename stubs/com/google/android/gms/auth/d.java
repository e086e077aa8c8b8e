// Stand-in for Play services' GoogleAuthException (named com.google.android.gms.auth.d here), not served.
package com.google.android.gms.auth;

public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
