/*
 * Static entry points the game calls for small in-game ads. The AdFly and FlatAds calls share one
 * icon path: on a placement's first show, showIcon builds an IconManager from the top-priority
 * icon config and keeps it in icons until hideIcon removes it, so a show after a hide builds a
 * fresh one. The OkSpin calls forward to the SpinAdManager singleton. setIconAdConfig must run
 * before the first show, or showIcon returns without drawing anything. init(Activity) supplies the
 * activity; until then the current activity from b is used.
 */
package com.appsflyer.ad.mediation.misc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.ad.newbyear.icon.AdConfig;
import com.appsflyer.ad.newbyear.icon.IconManager;
import com.appsflyer.ad.newbyear.icon.ShowLimiter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import spin.SpinAdManager;

/**
 * The misc ad SDKs: the icon ads of the AdFly and FlatAds placements (the icon ad of the remote
 * icon config, shown by IconManager) and the OkSpin icon and interactive ads (the spin ad SDK,
 * through SpinAdManager).
 */
public class MediationMiscSdk {
    private static final Map<String, IconManager> icons = new HashMap<>();
    private static List<AdConfig> iconConfigs = new ArrayList<>();
    private static List<String> interstitialPriority = new ArrayList<>();
    private static List<String> sdkPriority = new ArrayList<>();
    private static Context context;
    private static Activity activity;

    /**
     * Stores the application as the context; a later init(Activity) keeps it, because that method
     * only fills context when it is null.
     */
    public static void init(Application application, Map<String, String> conversionData, boolean debugMode) {
        context = application;
    }

    public static void init(Activity gameActivity) {
        activity = gameActivity;
        if (context == null) {
            context = gameActivity.getApplicationContext();
        }
    }

    // The icon ads, best priority first
    public static void setIconAdConfig(JSONArray array) {
        // A new list is built and only assigned at the end, so a concurrent show sees either the
        // old configs or the complete new ones.
        List<AdConfig> configs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects are skipped; missing keys become "" for strings
            // and 0 for numbers.
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            AdConfig ad = new AdConfig();
            ad.actionType = item.optString("actionType");
            ad.url = item.optString("url");
            ad.storeUrl = item.optString("storeUrl");
            ad.imageUrl = item.optString("imageUrl");
            ad.title = item.optString("title");
            ad.priority = item.optInt("priority");
            ad.expireSeconds = item.optLong("expireSeconds");
            ad.layoutMode = item.optString("layoutMode");
            ad.adName = item.optString("adName");
            ad.rewardSeconds = item.optLong("rewardSeconds");
            configs.add(ad);
        }
        // Sorts by descending priority: priorities 1, 5, 3 become 5, 3, 1. Collections.sort is
        // stable, so equal priorities keep their input order.
        Collections.sort(configs, (a, b) -> b.priority - a.priority);
        // IconManagers already in icons keep the config they were built with until their placement
        // is hidden.
        iconConfigs = configs;
    }

    public static void setAdsInterstitialPriority(JSONArray array) {
        interstitialPriority = names(array);
    }

    public static void setSdkPriority(JSONArray array) {
        sdkPriority = names(array);
    }

    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString is used for every entry, and array order is kept.
            names.add(array.optString(i));
        }
        return names;
    }

    // The game's activity, or the current one before the game has bound it
    private static Activity activity() {
        // b.h() is the activity its lifecycle callbacks saw last, and it may be null.
        return activity != null ? activity : com.appsflyer.b.h();
    }

    // The icon of the icon config in the rectangle (x1, y1)-(x2, y2)
    private static void showIcon(String placement, int x1, int y1, int x2, int y2) {
        Activity activity = activity();
        // Returns without showing anything when there is no activity, no icon config or an empty
        // placement.
        if (activity == null || iconConfigs.isEmpty() || TextUtils.isEmpty(placement)) {
            return;
        }
        IconManager icon = icons.get(placement);
        if (icon == null) {
            // The ShowLimiter gets the stored context when one is set and the activity otherwise.
            icon = new IconManager(iconConfigs.get(0), new ShowLimiter(context != null ? context : activity, placement));
            icons.put(placement, icon);
        }
        // Turns the corner pair into a size and an origin: (100,200)-(160,260) passes 60, 60, 100,
        // 200.
        icon.show(activity, x2 - x1, y2 - y1, x1, y1);
    }

    private static void hideIcon(String placement) {
        // remove drops the manager, so the next show for this placement builds a new one; hiding
        // an unknown placement does nothing.
        IconManager icon = icons.remove(placement);
        if (icon != null) {
            icon.hide();
        }
    }

    public static void adFlyShowIconAd(String placement, int x1, int y1, int x2, int y2, boolean center) {
        showIcon(placement, x1, y1, x2, y2);
    }

    public static void adFlyHideIconAd(String placement) {
        hideIcon(placement);
    }

    public static void flatAdsShowIconAd(String placement, int x1, int y1, int x2, int y2) {
        showIcon(placement, x1, y1, x2, y2);
    }

    public static void flatAdsHideIconAd(String placement) {
        hideIcon(placement);
    }

    public static void okSpinShowIconAd(String placement, int x, int y, int width, int height) {
        if (activity() != null) {
            // OkSpin takes an origin and a size, and turns them into corners: x 10, y 20, width
            // 50, height 50 passes 10, 20, 60, 70.
            SpinAdManager.getInstance().showView(activity(), placement, x, y, x + width, y + height);
        }
    }

    public static void okSpinHideIconAd(String placement) {
        SpinAdManager.getInstance().hideView(placement);
    }

    public static boolean okSpinIsIconReady(String placement) {
        return SpinAdManager.getInstance().isReady(placement);
    }

    public static boolean okSpinIsInteractiveReady(String placement) {
        return SpinAdManager.getInstance().isReady(placement);
    }

    public static void okSpinLoadIconAd(String placement) {
        SpinAdManager.getInstance().loadIcon(placement);
    }

    public static void okSpinOpenInteractive(String placement) {
        SpinAdManager.getInstance().open(placement);
    }
}
