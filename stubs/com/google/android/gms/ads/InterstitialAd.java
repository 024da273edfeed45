// Stand-in for Google Mobile Ads 19.x's InterstitialAd: loads through MobileAds, shows, closes.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Without an ad unit id this stub reports a load failure, while GMA's InterstitialAd
        // throws IllegalStateException instead.
        MobileAds.MAIN.postDelayed(() -> {
            LoadAdError error = MobileAds.fill(adUnitId);
            loaded = error == null;
            if (listener == null) return;
            if (error != null) listener.onAdFailedToLoad(error);
            else listener.onAdLoaded();
        }, MobileAds.LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.onAdOpened();
        MobileAds.MAIN.postDelayed(() -> {
            if (listener != null) listener.onAdClosed();
        }, MobileAds.DISPLAY_MILLIS);
    }
}
