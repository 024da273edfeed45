/*
 * Holds a process-wide debug flag and log tag as volatile statics, so a change made on one thread
 * is seen by all others. The flag starts off and the tag starts as HttpClient.
 */
package client;

/** Log switch of the in-house HTTP library: when on, requests and answers go to the log. */
public final class LogConfig {
    private static volatile boolean debug;
    private static volatile String tag = "HttpClient";

    private LogConfig() {
    }

    public static void setDebug(boolean debug) {
        LogConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setTag(String tag) {
        LogConfig.tag = tag;
    }

    public static String getTag() {
        return tag;
    }
}
