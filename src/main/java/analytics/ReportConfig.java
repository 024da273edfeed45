/*
 * Holds static report settings: a protocol version, four endpoint paths, a host and a prefix, plus
 * a current user id that can be changed. When the class loads, the static block overwrites every
 * path, the host and the prefix with XorCipher.decode results, so the literal initial values are
 * not what other code reads.
 */
package analytics;

import android.text.TextUtils;

import util.codec.XorCipher;

public class ReportConfig {
    public static final int PROTOCOL_VERSION = 1;
    public static String REPORT_EVENTS_PATH = "/report_client_events";
    public static String MSG_ID_PATH = "/get_report_msgid";
    public static String USER_MSGID_PATH = "/api/v1/user-msgid";
    public static String USER_REPORT_PATH = "/api/v1/user-report";
    public static String serverHost = "";
    public static String DEFAULT_PREFIX = "";
    private static String currentUserId = "";

    static {
        REPORT_EVENTS_PATH = XorCipher.decode(new byte[]{}, "");
        MSG_ID_PATH = XorCipher.decode(new byte[]{}, "");
        USER_MSGID_PATH = XorCipher.decode(new byte[]{}, "");
        USER_REPORT_PATH = XorCipher.decode(new byte[]{}, "");
        serverHost = XorCipher.decode(new byte[]{}, "");
        DEFAULT_PREFIX = XorCipher.decode(new byte[]{}, "");
    }

    /**
     * Compares the current user id with serverHost, not with DEFAULT_PREFIX, using
     * TextUtils.equals, which returns true when both values are null.
     */
    public static boolean isDefaultUser() {
        return TextUtils.equals(currentUserId, serverHost);
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static void setCurrentUserId(String userId) {
        currentUserId = userId;
    }
}
