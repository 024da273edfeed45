/*
 * Wraps one MAX interstitial for an ad unit and passes its events on to listeners that can be set
 * later. The constructor installs fixed listeners on the MAX ad once. Each one forwards to
 * whatever adListener or revenueListener holds when the event fires, so listeners can be set
 * before or after load() and replaced at any time. Display, click, hide and revenue-paid events
 * also go to AdRevenueTracker with the ad, after the forward. Load and display failures are only
 * forwarded.
 */
package ads.revenue;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import util.codec.XorCipher;

public class InterstitialAd {
    private MaxInterstitialAd interstitialAd;
    /**
     * Read at each event rather than captured, so it is null until setAdListener runs and then
     * holds the latest listener.
     */
    private MaxAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    public InterstitialAd(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error);
                }
            }
            
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }

                // Runs whether or not a listener is set; one shown ad reaches the tracker at
                // display, at hide, at revenue-paid, and once per click.
                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }
            
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, error);
                }
            }
            
            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }

                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }
            
            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }

                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }
        });
        
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }

                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }
        });
    }
    
    /**
     * Each wrapper owns the MaxInterstitialAd built in its own constructor, so two wrappers for
     * one unit load separate ad objects.
     */
    public void load() {
        interstitialAd.loadAd();
    }
    
    public boolean isReady() {
        return interstitialAd.isReady();
    }
    
    /**
     * Calls showAd whether or not isReady() is true.
     */
    public void show() {
        interstitialAd.showAd();
    }
    
    public void showWithPlacement(String placement) {
        interstitialAd.showAd(placement);
    }

    public void setAdListener(MaxAdListener listener) {
        this.adListener = listener;
    }
    
    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }
}
