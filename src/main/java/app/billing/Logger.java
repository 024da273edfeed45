/*
 * Gates logcat output on a static flag that starts false, so nothing is logged until
 * setEnabled(true); every method checks the flag on each call.
 */
package app.billing;

import android.util.Log;

class Logger {
    private static boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
