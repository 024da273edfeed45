/*
 * Holds process-wide mediation state in static fields and sets the ad unit ids of the interstitial
 * and rewarded managers. init stores the application and the platform and picks each manager's
 * unit id from the net-opt flag without loading anything. setNetOptEnabled later swaps both ids
 * and loads with them, and it returns early when the flag is unchanged. reportRevenue passes a
 * revenue JSON string to every subscriber in the order they registered. The stored activity
 * follows resumes and is cleared only when that same activity pauses while finishing.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ads2.AdUnitIds;
import ads2.InterstitialManager;
import ads2.RewardedManager;
import mediation.Callback;

/**
 * The mediation core: starts the MAX full-screen ad units with the app's config (the network-
 * optimised units while network optimisation is on), keeps the game's activity, and passes each
 * revenue report on to its subscribers.
 */
public class MediationCore {
    /** The config key that names the mediation platform. */
    static final String PLATFORM_KEY = "platform";
    /**
     * A copy-on-write list, so a callback can be added while reportRevenue is looping; that loop
     * works on a snapshot, so a callback added during a report only gets the next report.
     */
    private static final List<Callback> subscribers = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> sdkValues = new HashMap<>();
    private static Application application;
    private static String platform;
    private static boolean netOpt;
    private static Activity activity;

    public static void addRevenueCallback(Callback callback) {
        subscribers.add(callback);
    }

    public static void reportRevenue(String revenueJson) {
        for (Callback callback : subscribers) {
            callback.onResult(revenueJson);
        }
    }

    public static String getPlatform() {
        return platform;
    }

    public static void setNetOptEnabled(boolean enabled) {
        // Example: after init with netOptEnabled true, setNetOptEnabled(true) does nothing, while
        // setNetOptEnabled(false) switches both managers to INTERSTITIAL_UNIT_ID and
        // REWARD_UNIT_ID and loads them.
        if (enabled == netOpt) {
            return;
        }
        netOpt = enabled;
        InterstitialManager.getInstance().setAdUnitIdAndLoad(enabled ? AdUnitIds.NET_OPT_INTERSTITIAL_UNIT_ID : AdUnitIds.INTERSTITIAL_UNIT_ID);
        RewardedManager.getInstance().setAdUnitIdAndLoad(enabled ? AdUnitIds.NET_OPT_REWARD_UNIT_ID : AdUnitIds.REWARD_UNIT_ID);
    }

    public static void init(Application app, Map<String, String> config, boolean netOptEnabled) {
        application = app;
        // Map.get gives null when the config has no platform entry, and getPlatform then returns
        // null.
        platform = config.get(PLATFORM_KEY);
        netOpt = netOptEnabled;
        // setAdUnitId here only sets the ids; the load-triggering setAdUnitIdAndLoad is used only
        // when the flag changes later.
        InterstitialManager.getInstance().setAdUnitId(netOpt ? AdUnitIds.NET_OPT_INTERSTITIAL_UNIT_ID : AdUnitIds.INTERSTITIAL_UNIT_ID);
        RewardedManager.getInstance().setAdUnitId(netOpt ? AdUnitIds.NET_OPT_REWARD_UNIT_ID : AdUnitIds.REWARD_UNIT_ID);
    }

    /** The game's activity, which the full-screen ads show over. */
    public static void setGameActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static void onActivityResumed(Activity resumed) {
        activity = resumed;
    }

    public static void onActivityPaused(Activity paused) {
        // This compares identity, so pausing another activity, or pausing without finishing, keeps
        // the stored reference.
        if (activity == paused && paused.isFinishing()) {
            activity = null;
        }
    }

    public static void attachContext(Context context) {
        // This fills application only when init has not already done so; a later init still
        // replaces it.
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
    }

    public static void setSdkValue(String key, String name, Object value) {
        // Keys are joined with a dot; for example, setSdkValue("max", "gdpr", true) stores true
        // under "max.gdpr", and a repeated key overwrites the old value.
        sdkValues.put(key + "." + name, value);
    }
}
