/*
 * Both log methods pass msg through String.valueOf, and both Base64 helpers use
 * android.util.Base64. The one-argument decode uses NO_WRAP, the same flag the encoder writes
 * with.
 */
package util;

import android.util.Base64;
import android.util.Log;

/**
 * Log lines (a null message is logged as "null") and Base64 text without line breaks.
 */
public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return decodeBase64(text, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text, int flags) {
        // Base64.decode throws IllegalArgumentException on malformed input; DesCipher catches it.
        return Base64.decode(text, flags);
    }
}
