/*
 * Interstitial loader built on the SDK's InterstitialAd. The constructor creates the ad for the
 * stored context and unit id, then wraps it in a listener bridge that forwards SDK events to the
 * event sink. loadAd attaches the bridge's listener and the caller's callback before issuing the
 * request. show displays the ad only once the SDK reports it loaded, and otherwise reports a
 * not-loaded error.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import adapi.AdLoadCallback;
import adapi.AdUnitConfig;
import adevents.AdErrorHandler;
import adevents.AdErrors;
import adevents.InterstitialAdEvents;
import adsignals.AdSignals;

/**
 * {@link InterstitialAdLoader} handles loading all interstitial ad requests.
 * <p>
 * This {@link InterstitialAdLoader} uses
 * {@link InterstitialAd}.
 */
public class InterstitialAdLoader extends AbstractAdLoader {

    private InterstitialAd interstitialAd;
    private InterstitialListenerBridge listenerBridge;

    public InterstitialAdLoader(Context context,
                                AdSignals signals,
                                AdUnitConfig adUnitConfig,
                                AdErrorHandler errorHandler,
                                InterstitialAdEvents eventSink) {
        super(context, adUnitConfig, signals, errorHandler);
        // This uses the context stored by the superclass constructor. The constructor takes
        // signals before adUnitConfig, the reverse of the superclass order.
        this.interstitialAd  = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(adUnitConfig.getAdUnitId());
        this.listenerBridge = new InterstitialListenerBridge(interstitialAd, eventSink);
    }

    @Override
    public void loadAd(AdLoadCallback callback, AdRequest request) {
        // Both the listener and the callback are in place before loadAd, so even a fast load
        // reaches the callback; each load replaces the previous callback.
        interstitialAd.setAdListener(listenerBridge.getAdListener());
        // Set callback for bridge
        listenerBridge.setCallback(callback);
        interstitialAd.loadAd(request);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorHandler.handleError(AdErrors.notLoaded(adUnitConfig));
        }
    }

}
