// Stand-in for the crash reporter that StackActivity starts as com.b.a.d.a(context); it is not served
// and reports nothing.
package com.b.a;

import android.content.Context;

public class d {
    public static void a(Context context) {
    }
}
