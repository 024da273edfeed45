package app.util2;

import com.appsflyer.o_2;

/**
 * The debug switch: on in debug mode; its messages go to the app's debug log.
 */
public class DebugSwitch {

    public static boolean isEnabled() {
        return o_2.a();
    }

    public static void logMessage(String tag, String msg) {
        o_2.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        o_2.a(tag, msg);
    }
}
