// Stand-in for Play services' ConnectionResult (com.google.android.gms.common), which is not served.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
