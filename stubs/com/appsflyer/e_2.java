// Stand-in for the app's wrapper of a third-party attribution SDK (the SDK can't be had here): it
// logs what it would hand to the SDK and keeps a device id made on first use.
package com.appsflyer;

import android.util.Log;

import java.util.UUID;

public class e_2 {

    private static final String TAG = "AttributionSdk2";
    private static String deviceId;

    public static void a(String event, double revenue, String currency, String orderId) {
        Log.i(TAG, "revenue " + event + " " + revenue + " " + currency + " " + orderId);
    }

    public static void b(String event) {
        Log.i(TAG, "event " + event);
    }

    public static synchronized String d() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void e() {
        Log.i(TAG, "resume");
    }

    public static void f() {
        Log.i(TAG, "pause");
    }
}
