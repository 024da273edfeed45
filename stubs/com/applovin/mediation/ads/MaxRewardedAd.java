// Stand-in for AppLovin MAX's MaxRewardedAd, one per ad unit (see FullscreenAd): the video
// starts when shown and completes, rewards and closes at the end of the display time.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The activity is ignored in this stub, while MAX's MaxRewardedAd uses it to show the ad.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
        listen(listener);
    }

    @Override
    void onStarted(AdServer.Ad ad) {
        if (listener != null) listener.onRewardedVideoStarted(ad);
    }

    @Override
    void onFinished(AdServer.Ad ad) {
        if (listener == null) return;
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad, new AdServer.Reward());
    }
}
