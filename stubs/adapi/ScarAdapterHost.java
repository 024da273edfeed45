// Stand-in for the ad-bidding host's side (the Unity Ads SCAR adapter host, which can't be had): it
// creates the app's interstitial loader with the unit id and the ad string won in bidding (and the
// bid's signals), loads and shows it, and loads and shows a Google RewardedAd through the app's
// RewardedAdListenerBridge, on the app's current activity. Use from the console, e.g.
//   adapi.ScarAdapterHost.createInterstitialAd("unit-1", "bid", null, null)
//   adapi.ScarAdapterHost.loadInterstitialAd(null)
//   adapi.ScarAdapterHost.showInterstitialAd()
package adapi;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;

import adevents.AdErrorHandler;
import adevents.InterstitialAdEvents;
import adevents.RewardedAdEvents;
import app.ads2.InterstitialAdLoader;
import app.ads2.RewardedAdListenerBridge;

public final class ScarAdapterHost {
    private static AdLoader interstitial;
    private static RewardedAd rewardedAd;
    private static RewardedAdListenerBridge rewardedBridge;

    private ScarAdapterHost() {
    }

    /** Creates the interstitial loader for the unit with the bid's signals; errors and events go to the given sinks. */
    public static AdLoader createInterstitialAd(String adUnitId, String adString, AdErrorHandler errors, InterstitialAdEvents events) {
        interstitial = new InterstitialAdLoader(com.appsflyer.b.c(), QueryInfo::new, config(adUnitId, adString), errors, events);
        return interstitial;
    }

    public static void loadInterstitialAd(AdLoadCallback callback) {
        interstitial.load(callback);
    }

    public static void showInterstitialAd() {
        interstitial.show(activity());
    }

    /** Loads a rewarded ad for the unit with the bid's signals, its events going through the app's bridge. */
    public static void loadRewardedAd(String adUnitId, String adString, RewardedAdEvents events, AdLoadCallback callback) {
        rewardedAd = new RewardedAd(activity(), adUnitId);
        rewardedBridge = new RewardedAdListenerBridge(rewardedAd, events);
        rewardedBridge.setCallback(callback);
        rewardedAd.loadAd(new AdRequest.Builder().setAdInfo(new AdInfo(new QueryInfo(), adString)).build(),
                rewardedBridge.getLoadCallback());
    }

    public static void showRewardedAd() {
        rewardedAd.show(activity(), rewardedBridge.getRewardedCallback());
    }

    private static Activity activity() {
        return com.appsflyer.b.h();
    }

    private static AdUnitConfig config(String adUnitId, String adString) {
        return new AdUnitConfig() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getAdString() {
                return adString;
            }
        };
    }
}
