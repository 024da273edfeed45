/*
 * Forwards the reporter's connectivity check to app.util2.DeviceInfo with the given context,
 * adding no logic of its own.
 */
package analytics;

import android.content.Context;

import app.util2.DeviceInfo;

/** Connectivity check before an upload: the app's {@link DeviceInfo#isNetworkConnected}. */
public class DeviceUtil {

    public static boolean isNetworkConnected(Context context) {
        return DeviceInfo.isNetworkConnected(context);
    }
}
