/*
 * Template for ad loaders. load builds an AdRequest whose AdInfo pairs the signal query info with
 * the unit's ad string, then hands that request to the subclass's loadAd. Without signals it
 * reports a missing-signals error through errorHandler, and loadAd is not called. Subclasses reach
 * the four constructor collaborators through protected fields.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

import adapi.AdLoadCallback;
import adapi.AdLoader;
import adapi.AdUnitConfig;
import adevents.AdErrorHandler;
import adevents.AdErrors;
import adsignals.AdSignals;

/**
 Base loader: builds an AdRequest carrying the query info and hands it to the subclass.
 */
public abstract class AbstractAdLoader implements AdLoader {

    protected Context context;
    protected AdUnitConfig adUnitConfig;
    protected AdSignals signals;
    protected AdErrorHandler errorHandler;

    public AbstractAdLoader(Context context, AdUnitConfig adUnitConfig, AdSignals signals, AdErrorHandler errorHandler) {
        this.context      = context;
        this.adUnitConfig = adUnitConfig;
        this.signals      = signals;
        this.errorHandler = errorHandler;
    }

    @Override
    public void load(AdLoadCallback callback) {
        // Signals is the only value checked for null here; adUnitConfig and errorHandler are used
        // directly, so both must be non-null.
        if (signals != null) {
            AdInfo adInfo = new AdInfo(signals.getQueryInfo(), adUnitConfig.getAdString());
            AdRequest request = new AdRequest.Builder()
                    .setAdInfo(adInfo)
                    .build();
            loadAd(callback, request);
        } else {
            errorHandler.handleError(AdErrors.missingSignals(adUnitConfig));
        }
    }

    /**
     Performs actual loading based on correct AdRequest
     @param callback SDK callback
     */
    protected abstract void loadAd(AdLoadCallback callback, AdRequest request);

}
