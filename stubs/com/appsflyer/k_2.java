// Stand-in for the app's wrapper of a third-party attribution/analytics SDK (the SDK can't be had
// here): it logs what it would hand to the SDK.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class k_2 {

    private static final String TAG = "AttributionSdk";

    public static void a(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void b(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void a(String message) {
        Log.i(TAG, "log " + message);
    }

    public static void a(Context context, String event, String value) {
        Log.i(TAG, "event " + event + " " + value);
    }
}
