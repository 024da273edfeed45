// Stand-in for the app's wrapper of a third-party analytics SDK (onEvent / onEventValue style; the
// SDK can't be had here): it logs each event it would hand to the SDK.
package app.util2;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventTracker {

    private static final String TAG = "AnalyticsSdk";

    public static void trackEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void trackEvent(Context context, String event, Map<String, String> params, int value) {
        Log.i(TAG, "event " + event + " " + params + " value " + value);
    }

    public static void trackEvent(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }

    public static void trackLog(Context context, String event) {
        Log.i(TAG, "event " + event);
    }
}
