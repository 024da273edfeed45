/*
 * Logs a message as an error, prefixed with the context's package name so that reports from
 * several apps can be told apart.
 */
package network;

import android.content.Context;
import android.util.Log;

/** Reports a failed report request (bad answer code, no answer) to the app log. */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Context context, String message) {
        Log.e(TAG, context.getPackageName() + ": " + message);
    }
}
