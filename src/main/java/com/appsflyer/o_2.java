package com.appsflyer;

import android.util.Log;

/**
 * The app's debug log: writes only in debug mode.
 */
public class o_2 {

    public static boolean a() {
        return b.b();
    }

    public static void a(String tag, String msg) {
        if (a()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (a()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
