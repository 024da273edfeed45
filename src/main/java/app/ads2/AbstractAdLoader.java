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

    protected Context config;
    protected AdUnitConfig adUnitProvider;
    protected AdSignals errorHandler;
    protected AdErrorHandler applicationInstance;

    public AbstractAdLoader(Context config, AdUnitConfig adUnitProvider, AdSignals errorHandler, AdErrorHandler applicationInstance) {
        this.config             = config;
        this.adUnitProvider     = adUnitProvider;
        this.errorHandler       = errorHandler;
        this.applicationInstance = applicationInstance;
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (errorHandler != null) {
            AdInfo adInfo = new AdInfo(errorHandler.getQueryInfo(), adUnitProvider.getAdString());
            AdRequest request = new AdRequest.Builder()
                    .setAdInfo(adInfo)
                    .build();
            loadAd(callback, request);
        } else {
            applicationInstance.handleError(AdErrors.missingSignals(adUnitProvider));
        }
    }

    /**
     Performs actual loading based on correct AdRequest
     @param callback SDK callback
     */
    protected abstract void loadAd(AdLoadCallback callback, AdRequest request);

}
