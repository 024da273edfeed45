// Stand-in for the repackaged media player's Util (ExoPlayer, obfuscated as d0_2): the SDK level,
// the user agent and UTF-8 bytes that the SDK's download code calls.
package com.alrebex.playercommon.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.nio.charset.StandardCharsets;

public final class d0_2 {

    /** The device's SDK level. */
    public static final int a = Build.VERSION.SDK_INT;

    private d0_2() {
    }

    /** A user agent: the app name and version, then the Android release. */
    public static String c(Context context, String applicationName) {
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            version = "?";
        }
        // Omits the library version that ExoPlayer's Util.getUserAgent appends after the Android
        // release.
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /** The UTF-8 bytes of value. */
    public static byte[] e(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
