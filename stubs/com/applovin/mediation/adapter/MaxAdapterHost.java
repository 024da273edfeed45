// Stand-in for AppLovin MAX's side of a custom network (MAX can't be had): it creates the
// network's adapter by class name with the SDK instance, as MAX does for a custom network set up
// on its dashboard, and makes MAX's calls on it with the unit's settings (the network's app id,
// placement id and bid floor), on the app's current activity. Use from the console, e.g.
//   com.applovin.mediation.adapter.MaxAdapterHost.create("app.max.adapter.MaxMediationAdapter")
//   com.applovin.mediation.adapter.MaxAdapterHost.initialize("app-1", null)
//   com.applovin.mediation.adapter.MaxAdapterHost.loadInterstitialAd("34", "0.5", null)
package com.applovin.mediation.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public final class MaxAdapterHost {
    private static MaxAdapter adapter;

    private MaxAdapterHost() {
    }

    /** Creates the adapter of that class and returns it. */
    public static MaxAdapter create(String className) throws ReflectiveOperationException {
        adapter = (MaxAdapter) Class.forName(className).getConstructor(AppLovinSdk.class)
                .newInstance(AppLovinSdk.getInstance(com.appsflyer.b.c()));
        return adapter;
    }

    /** Initialises the adapter with the network's server parameter app_id (none when null). */
    public static void initialize(String appId, MaxAdapter.OnCompletionListener listener) {
        Bundle server = new Bundle();
        if (appId != null) server.putString("app_id", appId);
        adapter.initialize(() -> server, activity(), listener);
    }

    public static void loadInterstitialAd(String placementId, String bidFloor, MaxInterstitialAdapterListener listener) {
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(response(placementId, bidFloor), activity(), listener);
    }

    public static void showInterstitialAd(String placementId, MaxInterstitialAdapterListener listener) {
        ((MaxInterstitialAdapter) adapter).showInterstitialAd(response(placementId, null), activity(), listener);
    }

    public static void loadRewardedAd(String placementId, String bidFloor, MaxRewardedAdapterListener listener) {
        ((MaxRewardedAdapter) adapter).loadRewardedAd(response(placementId, bidFloor), activity(), listener);
    }

    public static void showRewardedAd(String placementId, MaxRewardedAdapterListener listener) {
        ((MaxRewardedAdapter) adapter).showRewardedAd(response(placementId, null), activity(), listener);
    }

    public static void loadAdViewAd(String placementId, String bidFloor, MaxAdViewAdapterListener listener) {
        ((MaxAdViewAdapter) adapter).loadAdViewAd(response(placementId, bidFloor), MaxAdFormat.BANNER, activity(), listener);
    }

    public static void destroy() {
        adapter.onDestroy();
    }

    private static Activity activity() {
        return com.appsflyer.b.h();
    }

    /** The unit's settings: the placement id and, when given, the custom parameter bid_floor. */
    private static MaxAdapterResponseParameters response(String placementId, String bidFloor) {
        Bundle custom = new Bundle();
        if (bidFloor != null) custom.putString("bid_floor", bidFloor);
        return new MaxAdapterResponseParameters() {
            @Override
            public Bundle getCustomParameters() {
                return custom;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                return placementId;
            }
        };
    }
}
