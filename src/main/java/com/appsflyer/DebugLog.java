/*
 * Wraps android.util.Log behind the debuggable check b.b(). That check is made again on every
 * call, and it is false until b.a has stored the application.
 */
package com.appsflyer;

import android.util.Log;

/**
 * The app's debug log: writes only in debug mode.
 */
public class DebugLog {

    public static boolean isEnabled() {
        return b.b();
    }

    public static void i(String tag, String msg) {
        if (isEnabled()) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
