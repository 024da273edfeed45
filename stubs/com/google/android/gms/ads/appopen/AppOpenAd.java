// Stand-in for Google Mobile Ads' AppOpenAd (SDK 20-23 shape): loads through MobileAds; each ad
// shows once, stays DISPLAY_MILLIS and is dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public final class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    private FullScreenContentCallback callback;
    private boolean shown;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback loadCallback) {
        MobileAds.MAIN.postDelayed(() -> {
            LoadAdError error = MobileAds.fill(adUnitId);
            if (error != null) loadCallback.onAdFailedToLoad(error);
            else {
                android.util.Log.i("GMA", "app open ad loaded for " + adUnitId);
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        }, MobileAds.LOAD_MILLIS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // With no content callback set, this stub shows nothing, while GMA's AppOpenAd still shows
        // the ad.
        if (callback == null) return;
        if (shown || activity == null) {
            callback.onAdFailedToShowFullScreenContent(new AdError(3, "The ad can not be shown", "com.google.android.gms.ads"));
            return;
        }
        shown = true;
        android.util.Log.i("GMA", "app open ad shown over " + activity.getClass().getSimpleName());
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        MobileAds.MAIN.postDelayed(callback::onAdDismissedFullScreenContent, MobileAds.DISPLAY_MILLIS);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
