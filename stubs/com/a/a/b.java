// Stand-in for the analytics library the app calls as com.a.a.b (page and session tracking), written from its callers: a plain no-op.
package com.a.a;

import android.content.Context;

public class b {

    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
