// Stand-in for AppLovin MAX's MaxAdView (banner): a plain coloured view that loads an ad; a
// loaded banner that sits in a view tree is displayed and pays revenue, and with auto-refresh
// on it loads the next one after REFRESH_MILLIS.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends RelativeLayout {
    static final long REFRESH_MILLIS = 30000;
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private boolean destroyed;
    private final Runnable refresh = this::loadAd;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        AdServer.MAIN.removeCallbacks(refresh);
        AdServer.MAIN.postDelayed(() -> {
            if (destroyed) return;
            MaxError error = AdServer.fill(adUnitId);
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            AdServer.Ad ad = new AdServer.Ad(adUnitId);
            setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
            if (listener != null) listener.onAdLoaded(ad);
            if (getParent() != null) {
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
            if (autoRefresh) {
                AdServer.MAIN.removeCallbacks(refresh);
                AdServer.MAIN.postDelayed(refresh, REFRESH_MILLIS);
            }
        }, AdServer.LOAD_MILLIS);
    }

    public void startAutoRefresh() {
        if (autoRefresh) return;
        autoRefresh = true;
        AdServer.MAIN.removeCallbacks(refresh);
        AdServer.MAIN.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        AdServer.MAIN.removeCallbacks(refresh);
    }

    /**
     * Here destroy only stops refreshing and drops later load results, while MAX's MaxAdView also
     * releases the ad and its resources.
     */
    public void destroy() {
        destroyed = true;
        stopAutoRefresh();
    }
}
