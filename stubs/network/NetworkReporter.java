// Stand-in for the app's wrapper of a third-party analytics SDK (event with params and a value,
// event, labelled event; the SDK can't be had here): it logs each event it would hand to the SDK.
package network;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** The second analytics sink: usage events with a value, plain events and labelled events, written to the app log. */
public class NetworkReporter {
    private static final String TAG = "NetworkReporter";

    public static void reportValue(Context context, String event, Map<String, Object> params, int value) {
        Log.i(TAG, context.getPackageName() + " event '" + event + "' " + params + " value " + value);
    }

    public static void reportEvent(Context context, String event) {
        Log.i(TAG, context.getPackageName() + " event '" + event + "'");
    }

    public static void reportLabel(Context context, String event, String label) {
        Log.i(TAG, context.getPackageName() + " event '" + event + "' label " + label);
    }
}
