// Stand-in for Play services' GoogleAuthException (obfuscated com.google.android.gms.auth.d), not served.
package com.google.android.gms.auth;

public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
