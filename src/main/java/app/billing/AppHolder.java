/*
 * Static holder shared by the billing classes for the result listener, the current activity and a
 * tag that starts empty.
 */
package app.billing;

import android.app.Activity;

public class AppHolder {
    public static BillingListener listener;
    public static String tag;
    public static Activity activity;

    static {
        AppHolder.tag = "";
    }
}
