// Stand-in for the AppLovin MAX SDK's full-screen ad (shared by MaxInterstitialAd and
// MaxRewardedAd): loads one ad at a time, shows it, pays revenue and closes it.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Unlike the MAX SDK, which fetches ads over the network and closes them when the user does, this
 * stub fills any non-empty unit id after LOAD_MILLIS and hides each shown ad itself after
 * DISPLAY_MILLIS.
 */
abstract class FullscreenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private AdServer.Ad loaded;
    private boolean loading;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (loading || loaded != null) return;
        loading = true;
        AdServer.MAIN.postDelayed(() -> {
            loading = false;
            MaxError error = AdServer.fill(adUnitId);
            if (error == null) loaded = new AdServer.Ad(adUnitId);
            if (listener == null) return;
            if (error != null) listener.onAdLoadFailed(adUnitId, error);
            else listener.onAdLoaded(loaded);
        }, AdServer.LOAD_MILLIS);
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final AdServer.Ad ad = loaded;
        if (ad == null) {
            AdServer.MAIN.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(new AdServer.Ad(adUnitId),
                        new AdServer.Error(-23, "Ad not ready", "showAd before onAdLoaded"));
            });
            return;
        }
        loaded = null;
        ad.placement = placement;
        android.util.Log.i("MAX", getClass().getSimpleName() + " " + adUnitId + " shown, placement " + placement);
        if (listener != null) listener.onAdDisplayed(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        onStarted(ad);
        AdServer.MAIN.postDelayed(() -> {
            onFinished(ad);
            if (listener != null) listener.onAdHidden(ad);
        }, AdServer.DISPLAY_MILLIS);
    }

    void onStarted(AdServer.Ad ad) {
    }

    void onFinished(AdServer.Ad ad) {
    }
}
