package com.alrebex.splash

import ads.AdInfo2
import ads.SdkAd
import app.offer.cache.OfferSplashCache
import com.alrebex.AdError2
import com.alrebex.AdSdk
import com.alrebex.AdSdkProvider
import core.AdDispatcher
import imageutil.preloadImage
import app.offer.OfferSplash
import tracking.EventTracker
import app.network.ThreadPoolHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads one splash offer, from OfferSplashCache when one is stored, otherwise over the network.
 * States used here: 3 loading, 1 loaded, 2 failed.
 */
class SplashAdLoader2(
    private val unitId: String,
    private val timeout: Int = 5,
    bidFloor: Double,
    private val listener: SdkAd.BannerAdListener
) : AdDispatcher(unitId, bidFloor) {

    private val adInfo: AdInfo2 by lazy {
        AdInfo2(unitId)
    }

    override fun getAdType(): Int = 3

    private val callbackTimedOut = AtomicBoolean(false)
    private var requestId: String? = null

    override fun load() {
        super.load()
        requestId = createRequestId()
        EventTracker.track("rx_load_splash", unitId, getRequestParams().getBidFloor().toString(), null, requestId, null)
        // Reset on every load so that a timeout from an earlier load does not silence this load's
        // callbacks.
        callbackTimedOut.set(false)

        if (!AdSdk.isInitialized()) {
            notifyFailure(AdError2.sdkNotInitialized())
            return
        }
        if (getState() == 3) {
            // A load is already in progress
            notifyFailure(AdError2.loadingInProgress())
            return
        }
        super.setState(3)

        val cachedOffer = OfferSplashCache.loadOfferSplash(getContext(), unitId)
        if (cachedOffer != null) {
            deliverOffer(cachedOffer, isCache = true)
        } else {
            requestOffer()
            // timeout is in seconds, so the default 5 gives 5000 ms. Only a network request is
            // timed; a cache hit never starts the timer.
            startTimeout(timeout * 1000L)
        }
    }

    override fun onTimeout() {
        // Nothing to report once the load has already succeeded (1) or failed (2)
        if (getState() == 1 || getState() == 2) {
            return
        }
        // Set before the listener is called, so a later load or failure result sends no second
        // callback.
        callbackTimedOut.set(true)
        super.onTimeout()
        listener.onAdTimeout(adInfo)
        EventTracker.track("rx_load_splash_timeout", unitId, getRequestParams().getBidFloor().toString(), null, requestId, mapOf("reason" to "Ad Load Timeout"))
    }

    override fun onLoadError(what: String, error: AdError2) {
        notifyFailure(error)
    }

    override fun onOfferReceived(what: String, json: String) {
        val offerSplash = OfferSplash.fromJson(unitId, json)
        if (offerSplash != null) {
            OfferSplashCache.saveOfferSplash(offerSplash)
            deliverOffer(offerSplash, isCache = false)
        } else {
            notifyFailure(AdError2.invalidOffer())
        }
    }

    private fun deliverOffer(offer: OfferSplash, isCache: Boolean) {
        cancelTimeout()
        // State becomes 1 before the image preload finishes, so a late onTimeout returns early.
        // onAdLoaded fires only after the preload callback.
        setState(1)
        ThreadPoolHelper.post {
            preloadResources(offer, this@SplashAdLoader2)
        }
        EventTracker.track("rx_load_splash_success", unitId, getRequestParams().getBidFloor().toString(), offer.getOfferId(), requestId, mapOf("is_cache" to isCache))
    }

    private fun preloadResources(offer: OfferSplash, loader: SplashAdLoader2) {
        val image = offer.getPreloadImageUrl()
        preloadImage(image, AdSdkProvider.getInstance().context) {
            if (loader.callbackTimedOut.get().not()) {
                // requestId is always assigned in load() before any offer is delivered.
                loader.listener.onAdLoaded(loader.adInfo, DebugFlags(loader.unitId, loader.requestId!!))
            }
        }
    }

    /**
     * The failure event is tracked even when a timeout has already silenced the listener callback.
     */
    private fun notifyFailure(error: AdError2) {
        cancelTimeout()
        setState(2)
        if (callbackTimedOut.get().not()) {
            listener.onAdLoadFailed(adInfo, error)
        }
        EventTracker.track("rx_load_splash_failure", unitId, getRequestParams().getBidFloor().toString(), null, requestId, mapOf("reason" to error.toString()))
    }

}
