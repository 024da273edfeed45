/*
 * Fixed build switches read by the rest of the app. Every method returns a constant, so turning a
 * feature on or off means changing the return value and rebuilding. Only isSdkBackendEnabled
 * returns false, and b.e() passes it on. getAppKey returns the build's APP_NAME constant.
 */
package com.appsflyer;

import com.android.game.BuildConfig;

/**
 * The app's build switches and app key.
 */
public class AppSwitches {

    /** The gold-source SDK is started. */
    public static boolean isGoldSourceEnabled() {
        return true;
    }

    /** Revenue milestones are reported. */
    public static boolean isRevenueMilestonesEnabled() {
        return true;
    }

    /** The misc ad SDKs (icon and spin ads) are on. */
    public static boolean isMiscAdsEnabled() {
        return true;
    }

    /** The SDK back-end handles analytics and the session; off, the app's own one does. */
    public static boolean isSdkBackendEnabled() {
        return false;
    }

    /** Network optimisation is on. */
    public static boolean isNetOptEnabled() {
        return true;
    }

    /** The app key. */
    public static String getAppKey() {
        return BuildConfig.APP_NAME;
    }
}
