/*
 * Reads the package name, and tests the FLAG_DEBUGGABLE bit of the application flags, which is
 * true only when that bit is set.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's own id and build flags.
 */
public class AppInfo {

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
