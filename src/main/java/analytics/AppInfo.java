/*
 * Reads the app's own package info for the report's version fields and passes the debug check on
 * to PrefsUtils.isDebuggable.
 */
package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.tracking2.PrefsUtils;

/** The app's version and debug flag for the report header. */
public class AppInfo {

    public static boolean isDebuggable(Context context) {
        return PrefsUtils.isDebuggable(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // If the package info cannot be read, this gives an empty name and getVersionCode gives 0,
        // instead of throwing.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data; any exception, such as a missing package, is printed
            // and turned into null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
