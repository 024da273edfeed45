/*
 * Thin static forwards to DebugLog: isEnabled reports its switch, logMessage writes at debug level
 * and logInfo at info level.
 */
package app.util2;

import com.appsflyer.DebugLog;

/**
 * The debug switch: on in debug mode; its messages go to the app's debug log.
 */
public class DebugSwitch {

    public static boolean isEnabled() {
        return DebugLog.isEnabled();
    }

    public static void logMessage(String tag, String msg) {
        DebugLog.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        DebugLog.i(tag, msg);
    }
}
