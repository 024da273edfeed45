/*
 * Adapts the SDK's AdListener events for one interstitial to the app's InterstitialAdEvents sink,
 * and on a successful load also notifies the AdLoadCallback. The listener is a single instance
 * created with the bridge; callers fetch it through getAdListener and attach it to the ad.
 * setCallback can swap the load callback between loads.
 */
package app.ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import adapi.AdLoadCallback;
import adevents.InterstitialAdEvents;

public class InterstitialListenerBridge {

    private InterstitialAd interstitialAd;
    private InterstitialAdEvents eventSink;
    private AdLoadCallback callback;

    // For callbacks
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLeftApplication() {
            eventSink.onAdLeftApplication();
        }

        @Override
        public void onAdClicked() {
            eventSink.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            eventSink.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            // Load failures go only to the event sink, with the numeric error code and the error's
            // string form; the load callback is not told.
            eventSink.onAdFailedToLoad(error.getCode(), error.toString());
        }

        @Override
        public void onAdLoaded() {
            eventSink.onAdLoaded();
            if (callback != null) { callback.onAdLoaded(); }
        }

        @Override
        public void onAdOpened() {
            eventSink.onAdOpened();
        }

    };

    public InterstitialListenerBridge(InterstitialAd interstitialAd, InterstitialAdEvents eventSink) {
        this.interstitialAd = interstitialAd;
        this.eventSink      = eventSink;
    }

    /**
     * @return {@link AdListener}
     */
    public AdListener getAdListener() {
        return this.adListener;
    }

    public void setCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

}
