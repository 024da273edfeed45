/*
 * Runs one splash-ad load for each loadAd call. After the init and in-progress checks it either
 * serves a cached offer at once or sends a network request guarded by a timer. Both paths end in
 * deliverOffer, which marks the load done, preloads the offer's image on a worker thread and only
 * then reports onAdLoaded. Server errors, unparsable JSON and image failures all end in
 * notifyFailure. The callbackTimedOut flag is shared by the timeout path and the result paths:
 * once onAdTimeout has fired, the listener hears nothing more about that load, but analytics
 * events are still tracked.
 */
package com.alrebex.splash

import ads.dispatch.AdDispatchBase
import app.offer.cache.OfferSplashCache
import com.alrebex.AdError
import com.alrebex.AdSdk
import com.alrebex.AdSdkProvider
import ui.imageutil.preloadImage
import app.offer.OfferSplash
import tracking.EventTracker
import app.network.ThreadPoolHelper
import sdk.AdInfo
import sdk.AdLoader
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads one splash offer, from OfferSplashCache when one is stored, otherwise over the network.
 * States used here: 3 loading, 1 loaded, 2 failed.
 */
class SplashLoadTask(
    private val unitId: String,
    private val timeoutMillis: Int = 5000,
    bidFloor: Double,
    private val listener: AdLoader.SplashListener
) : AdDispatchBase(unitId, bidFloor) {

    /**
     * Built on first use and then reused, so every listener callback of this task gets the same
     * AdInfo object.
     */
    private val adInfo: AdInfo by lazy {
        AdInfo(unitId)
    }

    override fun adType(): Int = 3

    private val callbackTimedOut = AtomicBoolean(false)
    /**
     * A fresh id for each loadAd call, sent with every tracking event so that all events of one
     * load share it.
     */
    private var requestId: String? = null

    override fun loadAd() {
        super.loadAd()
        // Assigned before any check, so even the not-initialised and in-progress failure events
        // carry this load's id.
        requestId = newRequestId()
        EventTracker.track("rx_load_splash", unitId, bidFloor.toString(), null, requestId, null)
        // Reset on every load so that a timeout from an earlier load does not silence this load's
        // callbacks.
        callbackTimedOut.set(false)

        if (!AdSdk.isInitialized()) {
            notifyFailure(AdError.sdkNotInit())
            return
        }
        // This goes straight to the listener instead of through notifyFailure, because
        // notifyFailure would cancel the running load's timer and set state 2.
        if (loadState == 3) {
            // A load is already in progress; it keeps its state and timeout.
            listener.onLoadFailed(adInfo, AdError.loadInProgress())
            EventTracker.track("rx_load_splash_failure", unitId, bidFloor.toString(), null, requestId, mapOf("reason" to AdError.loadInProgress().toString()))
            return
        }
        setLoadState(3)

        val cachedOffer = OfferSplashCache.loadOfferSplash(config(), unitId)
        if (cachedOffer != null) {
            // On a cache hit deliverOffer runs inside loadAd itself, and its cancelTimeout finds
            // no timer started by this load.
            deliverOffer(cachedOffer, isCache = true)
        } else {
            dispatchLoad()
            // Only a network request is timed; a cache hit never starts the timer.
            startTimeout(timeoutMillis.toLong())
        }
    }

    override fun onTimeout() {
        // Nothing to report once the load has already succeeded (1) or failed (2)
        if (loadState == 1 || loadState == 2) {
            return
        }
        // Set before the listener is called, so a later load or failure result sends no second
        // callback.
        callbackTimedOut.set(true)
        super.onTimeout()
        listener.onAdTimeout(adInfo)
        EventTracker.track("rx_load_splash_timeout", unitId, bidFloor.toString(), null, requestId, mapOf("reason" to "Ad Load Timeout"))
    }

    override fun onError(what: String, error: AdError) {
        notifyFailure(error)
    }

    /**
     * A parsed offer is saved to OfferSplashCache before delivery, so the next loadAd can serve it
     * without a request; a null parse result becomes an invalidOffer failure.
     */
    override fun onDataReceived(what: String, json: String) {
        val offerSplash = OfferSplash.fromJson(unitId, json)
        if (offerSplash != null) {
            OfferSplashCache.saveOfferSplash(offerSplash)
            deliverOffer(offerSplash, isCache = false)
        } else {
            notifyFailure(AdError.invalidOffer())
        }
    }

    private fun deliverOffer(offer: OfferSplash, isCache: Boolean) {
        // The timer is cancelled first so that it cannot fire while the image is still loading.
        cancelTimeout()
        // State becomes 1 before the image preload finishes, so a late onTimeout returns early.
        // onAdLoaded fires only after the preload callback.
        setLoadState(1)
        // The preload runs on the ThreadPoolHelper pool, so the caller returns before the image is
        // fetched and onAdLoaded comes later.
        ThreadPoolHelper.post {
            preloadResources(offer, this@SplashLoadTask)
        }
        EventTracker.track("rx_load_splash_success", unitId, bidFloor.toString(), offer.getOfferId(), requestId, mapOf("is_cache" to isCache))
    }

    /**
     * The loader argument is always this same task, passed in from deliverOffer.
     */
    private fun preloadResources(offer: OfferSplash, loader: SplashLoadTask) {
        val image = offer.getPreloadImageUrl()
        preloadImage(image, AdSdkProvider.getInstance().context) { loaded ->
            if (!loaded) {
                // A failed image turns the load into a failure after it was marked loaded: state
                // goes from 1 to 2, and for the same requestId a failure event follows the success
                // event already tracked.
                loader.notifyFailure(AdError.imageLoadFailed())
            } else if (loader.callbackTimedOut.get().not()) {
                // requestId is always assigned in loadAd() before any offer is delivered.
                loader.listener.onAdLoaded(loader.adInfo, SplashAdImpl(loader.unitId, loader.requestId!!))
            }
        }
    }

    /**
     * The failure event is tracked even when a timeout has already silenced the listener callback.
     */
    private fun notifyFailure(error: AdError) {
        // Every failure path passes through here, so the timer is stopped and state 2 is set
        // whether or not the listener is called.
        cancelTimeout()
        setLoadState(2)
        if (callbackTimedOut.get().not()) {
            listener.onLoadFailed(adInfo, error)
        }
        EventTracker.track("rx_load_splash_failure", unitId, bidFloor.toString(), null, requestId, mapOf("reason" to error.toString()))
    }

}
