// Stand-in for the app's wrapper of a third-party attribution/tracking SDK (the SDK can't be had
// here): it logs what it would report; with no SDK there is no attribution status, so getFbst is "".
package util;

import android.util.Log;

public class Tracker {

    private static final String TAG = "TrackerSdk";

    public static String getFbst() {
        return "";
    }

    public static void logAdRevenue(float cpm) {
        Log.i(TAG, "ad revenue " + cpm);
    }

    public static void logLtv(String value) {
        Log.i(TAG, "ltv " + value);
    }
}
