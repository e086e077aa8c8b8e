// Stand-in for Play services' GoogleAuthUtil (named com.google.android.gms.auth.e here), a sign-in service
// that is not rebuilt: a(context, email, scope) hands out a local token naming the account, which the
// sync stand-in server in stubs/server accepts.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class e {
    public static String a(Context context, String email, String scope) throws IOException, d {
        if (email == null || email.isEmpty()) {
            throw new d("no account");
        }
        return "local-token:" + email;
    }
}
