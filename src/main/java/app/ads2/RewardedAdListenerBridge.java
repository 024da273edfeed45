/*
 * Translates the SDK's two rewarded-ad callback types into calls on the app's RewardedAdEvents
 * sink. The load callback reports load success or failure, and on success also notifies the
 * AdLoadCallback set through setCallback. The reward callback reports show-time events: opening,
 * closing, reward earned and failure to show. Both are single instances created with the bridge
 * and handed out by their getters, so the same objects serve every load and show.
 */
package app.ads2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adapi.AdLoadCallback;
import adevents.RewardedAdEvents;

public class RewardedAdListenerBridge {

    private RewardedAd rewardedAd;
    private RewardedAdEvents eventSink;
    private AdLoadCallback callback;

    /**
     Callback Bridging.
     This bridges two different callback systems and translates calls between the SDK and RewardedAd.
     */
    // For ad loading
    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
            eventSink.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
        }

        @Override
        public void onRewardedAdLoaded() {
            eventSink.onAdLoaded();
            // The null check lets a load finish before any callback was set without failing.
            if (callback != null) { callback.onAdLoaded(); }
        }
    };

    // For callbacks
    private RewardedAdCallback rewardCallback = new RewardedAdCallback() {

        @Override
        public void onRewardedAdClosed() {
            eventSink.onAdClosed();
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // The RewardItem's type and amount are dropped; the sink only learns that a reward was
            // earned.
            eventSink.onUserEarnedReward();
        }

        @Override
        public void onRewardedAdFailedToShow(AdError adError) {
            eventSink.onAdFailedToShow(adError.getCode(), adError.toString());
        }

        @Override
        public void onRewardedAdOpened() {
            eventSink.onAdOpened();
        }

    };

    public RewardedAdListenerBridge(RewardedAd rewardedAd, RewardedAdEvents eventSink) {
        this.rewardedAd = rewardedAd;
        this.eventSink  = eventSink;
    }

    public RewardedAdCallback getRewardedCallback() {
        return this.rewardCallback;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return this.loadCallback;
    }

    public void setCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

}
