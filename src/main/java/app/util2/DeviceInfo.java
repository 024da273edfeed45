/*
 * Reads the active network through ConnectivityManager. It also keeps one random identifier in
 * PrefsUtils under device_identifier, created when first asked for. isHexString is a plain format
 * check.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.UUID;

import app.tracking2.PrefsUtils;

/**
 * Network state and the app's stored device identifier.
 */
public class DeviceInfo {

    private static final String KEY_IDENTIFIER = "device_identifier";

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing, so callers treat that case as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The active network's {@code ConnectivityManager.TYPE_*}, -1 when there is none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not connected also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The identifier this install made on first use and keeps: 32 hex digits. */
    public static synchronized String getStoredIdentifier() {
        Context context = com.appsflyer.b.c();
        String id = PrefsUtils.getString(context, KEY_IDENTIFIER, null);
        // An empty stored string is also replaced. Because the method is synchronized, two first
        // calls cannot store different ids.
        if (TextUtils.isEmpty(id)) {
            // The randomUUID text is 36 characters; dropping its four hyphens leaves 32 hex
            // digits.
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsUtils.putString(context, KEY_IDENTIFIER, id);
        }
        return id;
    }

    public static boolean isHexString(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            // Character.digit accepts either case: "3fA0" gives true and "3g" gives false; null or
            // empty gives false.
            if (Character.digit(value.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
