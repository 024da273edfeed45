/*
 * Reads three stored values through AppUtil: an id and a token, each as a string that defaults to
 * empty, and a timestamp that defaults to -1, which EventReporter treats as absent.
 */
package analytics;

import util.codec.XorCipher;

public class SessionStore {
    public static String getStoredId() {
        return AppUtil.loadString(com.appsflyer.b.c(), XorCipher.decode(new byte[]{}, ""), "");
    }

    public static long getStoredTimestamp() {
        return AppUtil.loadLong(com.appsflyer.b.c(), XorCipher.decode(new byte[]{}, ""), -1L);
    }

    public static String getStoredToken() {
        return AppUtil.loadString(com.appsflyer.b.c(), XorCipher.decode(new byte[]{}, ""), "");
    }
}
