package com.appsflyer;

import com.android.game.BuildConfig;

/**
 * The app's build switches and app key.
 */
public class a_2 {

    /** The gold-source SDK is started. */
    public static boolean a() {
        return true;
    }

    /** Revenue milestones are reported. */
    public static boolean b() {
        return true;
    }

    /** The misc ad SDKs (icon and spin ads) are on. */
    public static boolean c() {
        return true;
    }

    /** The SDK back-end handles analytics and the session; off, the app's own one does. */
    public static boolean d() {
        return false;
    }

    /** Network optimisation is on. */
    public static boolean e() {
        return true;
    }

    /** The app key. */
    public static String f() {
        return BuildConfig.APP_NAME;
    }
}
