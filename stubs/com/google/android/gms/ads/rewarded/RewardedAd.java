// Stand-in for Google Mobile Ads 19.x's RewardedAd: loads through MobileAds; shown, it opens,
// rewards at the end of the display time and closes.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Unlike Google's RewardedAd, this stub ignores the context and request, fills any non-empty unit
 * id after LOAD_MILLIS, and rewards and closes after DISPLAY_MILLIS.
 */
public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.MAIN.postDelayed(() -> {
            LoadAdError error = MobileAds.fill(adUnitId);
            loaded = error == null;
            if (error != null) callback.onRewardedAdFailedToLoad(error);
            else callback.onRewardedAdLoaded();
        }, MobileAds.LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(new AdError(1, "Ad not loaded", "com.google.android.gms.ads"));
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        MobileAds.MAIN.postDelayed(() -> {
            callback.onUserEarnedReward(new RewardItem() {
                @Override public String getType() { return "reward"; }
                @Override public int getAmount() { return 1; }
            });
            callback.onRewardedAdClosed();
        }, MobileAds.DISPLAY_MILLIS);
    }
}
