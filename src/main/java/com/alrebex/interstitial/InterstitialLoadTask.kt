/*
 * Loads one interstitial unit. loadAd tracks the attempt and rejects it if the SDK is not
 * initialized or a load is already in flight. Otherwise it uses a cached offer still within the
 * unit's cache time, or asks the server through dispatchLoad, whose answer comes back to
 * onDataReceived or onError. processOffer checks the offer against its template and caches it, and
 * for video it waits on the download before telling the listener. The listener gets the same
 * lazily made controller on every success.
 */
package com.alrebex.interstitial

import ads.dispatch.AdDispatchBase
import app.offer.OfferInterstitial
import app.offer.cache.InterstitialCache
import com.alrebex.AdError
import com.alrebex.AdSdk
import com.alrebex.AdSdkProvider
import com.alrebex.playercommon.business.DownloadComponents
import logging.SdkLogger
import org.json.JSONArray
import org.json.JSONException
import rule.RuleChecker
import sdk.AdInfo
import sdk.AdLoader
import tracking.EventTracker

/**
 * Load states as used here: 3 while requesting, 1 when loaded, 2 when failed.
 */
internal class InterstitialLoadTask(
    private val unitId: String,
    bidFloor: Double,
    private val listener: AdLoader.InterstitialListener,
) : AdDispatchBase(unitId, bidFloor) {

    /**
     * Reused for every callback of this task.
     */
    private val adInfo = AdInfo(unitId)
    /**
     * Made on the first success and reused after that, so its init registers it only once per
     * task.
     */
    private val controller by lazy { InterstitialController(unitId, adInfo) }
    /**
     * Empty until the first loadAd, which gives each attempt a new id.
     */
    private var requestId = ""

    override fun adType(): Int {
        return 287
    }

    private fun preloadAd() {
        // Starts the server request, whose result comes back to onDataReceived or onError.
        dispatchLoad()
        // Tracked right after dispatch, when there is no offer id yet.
        EventTracker.track("rx_pre_load_inter", unitId, template().id.toString(),"", requestId, null)
    }

    override fun loadAd() {
        super.loadAd()
        // A new requestId for each load ties all tracking events of this attempt together.
        // onDataReceived also stamps it on the entity.
        requestId = newRequestId()
        val templateId = template().id.toString()
        EventTracker.track("rx_load_inter", unitId, templateId,"", requestId, null)
        // This returns before state 3 is set, so a later load is not blocked.
        if (!AdSdk.isInitialized()){
            // The listener is called directly on the caller's thread here, not posted.
            listener.onLoadFailed(adInfo, AdError.sdkNotInit())
            EventTracker.track("rx_load_inter_failure", unitId, template().id.toString(),"", requestId, "sdk not init")
            return
        }
        SdkLogger.log( "interstitial video begin load")
        // Overlapping loads are rejected. State 3 is cleared only when processOffer,
        // prepareVideoSource or onError sets 1 or 2.
        if (loadState == 3) {
            // This attempt's new requestId is already set, so the failure event carries it rather
            // than the id of the load still running.
            listener.onLoadFailed(adInfo, AdError.loadInProgress())
            EventTracker.track(
                "rx_load_inter_failure",
                unitId,
                templateId,
                "",
                requestId,
                "current requesting"
            )
            return
        }
        // Set before the cache check, so even a cache hit passes through state 3 for a moment.
        setLoadState(3)
        val cachedOffer = InterstitialCache.getInterstitial(unitId)
        if (cachedOffer != null) {
            SdkLogger.log( "interstitial video get from local")
            val currTime = System.currentTimeMillis()
            // Timestamps are in milliseconds. With cacheExpireSeconds = 1800, an entry older than
            // 1,800,000 ms is requested again.
            val lastTime = cachedOffer.cacheTime
            // The cached offer is only reused within the configured lifetime (in seconds)
            if ((currTime - lastTime) > config().cacheTime * 1000) {
                SdkLogger.log( "interstitial video local cache is expired")
                // The stale offer is removed before the new request, so a failed request leaves no
                // offer in the cache.
                InterstitialCache.removeInterstitial(cachedOffer)
                SdkLogger.log( "interstitial video after remove cache to request from serve")
                preloadAd()
            } else {
                SdkLogger.log( "interstitial video local cache is valid")
                // isPreload = false, so a cached offer sends no pre-load events.
                processOffer(cachedOffer, false)
            }
        } else {
            SdkLogger.log( "interstitial video request from server")
            preloadAd()
        }
    }

    private fun prepareVideoSource(offer: OfferInterstitial, isPreload: Boolean) {
        val context = AdSdkProvider.getInstance().context
        val offerId = offer.offerId
        // If the video file is already stored, the load succeeds at once. Otherwise the loader
        // waits for the download result.
        if (DownloadComponents.isCached(context, offer.videoUrl)) {
            setLoadState(1)
            listener.onAdLoaded(adInfo, controller)
            EventTracker.track("rx_load_inter_success", unitId, this.template().id.toString(),offerId, requestId, null)
            if (isPreload) {
                EventTracker.track(
                    "rx_pre_load_inter_success",
                    unitId,
                    this.template().id.toString(),
                    offerId,
                    requestId,
                    null
                )
            }
        } else {
            // The callback's second argument is ignored, and only the ready flag decides between
            // success and videoTimeout.
            DownloadComponents.getDownloadTracker(context)
                .startDownload(context, offer.videoUrl) { ready, _ ->
                    if (ready) {
                        setLoadState(1)
                        listener.onAdLoaded(adInfo, controller)
                        EventTracker.track("rx_load_inter_success", unitId, this.template().id.toString(),offerId, requestId, null)
                        if (isPreload) {
                            EventTracker.track(
                                "rx_pre_load_inter_success",
                                unitId,
                                this.template().id.toString(),offerId, requestId, null
                            )
                        }
                    } else {
                        // Every download failure is reported as videoTimeout. The offer stays in
                        // the cache, because processOffer saved it before the download began.
                        setLoadState(2)
                        listener.onLoadFailed(adInfo, AdError.videoTimeout())
                        EventTracker.track(
                            "rx_load_inter_failure",
                            unitId,
                            this.template().id.toString(),offerId, requestId, "video source timeout"
                        )
                        if (isPreload) {
                            EventTracker.track(
                                "rx_pre_load_inter_failure",
                                unitId,
                                this.template().id.toString(),offerId, requestId, "video source timeout"
                            )
                        }
                    }
                }
        }
    }

    /**
     * Server errors only arise from preloadAd, so both the pre-load and the load failure events
     * are sent.
     */
    override fun onError(what: String, error: AdError) {
        // Setting state 2 clears the in-flight block, so the next loadAd can proceed.
        setLoadState(2)
        listener.onLoadFailed(adInfo, error)
        val templateId = template().id.toString()
        EventTracker.track("rx_pre_load_inter_failure", unitId, templateId,"", requestId, error.message)
        EventTracker.track("rx_load_inter_failure", unitId, templateId,"", requestId, error.message)
    }

    /**
     * Only the first array element is used. Malformed JSON or an empty array throws JSONException
     * before any listener callback.
     */
    @Throws(JSONException::class)
    override fun onDataReceived(what: String, json: String) {
        val entity = OfferInterstitial()
        val array = JSONArray(json)
        entity.parse(array.getJSONObject(0))
        // Stamped after parsing, so the cached offer carries this unit and this attempt's id.
        entity.setUnitId(unitId)
        entity.setRequestId(requestId)
        // true because this offer came from the server, which adds the pre-load events.
        processOffer(entity, true)
    }

    /**
     * Video templates need a videoUrl and go through the video download. Other templates need only
     * a non-empty image and report loaded at once. An entity is cached only after passing these
     * checks.
     */
    private fun processOffer(entity: OfferInterstitial, isPreload: Boolean) {
        // A cached offer also runs through this path, so a cached video offer is saved again and
        // its file is checked again.
        if (RuleChecker.isVideo(template().id, entity.imageUrl)) {
            if (entity.videoUrl.isEmpty()) {
                setLoadState(2)
                listener.onLoadFailed(adInfo, AdError.emptyOffer())
                trackLoad("failure", entity.offerId, isPreload, "video url empty")
            } else {
                // Saved before the download starts, so the controller's readiness check can find
                // it. The check reads it as ready only once the file is stored.
                InterstitialCache.saveInterstitial(entity)
                prepareVideoSource(entity, isPreload)
            }
        } else if (entity.imageUrl.isEmpty()) {
            setLoadState(2)
            listener.onLoadFailed(adInfo, AdError.emptyOffer())
            trackLoad("failure", entity.offerId, isPreload, "image url empty")
        } else {
            InterstitialCache.saveInterstitial(entity)
            setLoadState(1)
            listener.onAdLoaded(adInfo, controller)
            trackLoad("success", entity.offerId, isPreload, null)
        }
    }

    /** rx_load_inter_<result>, and rx_pre_load_inter_<result> for an offer from the server. */
    private fun trackLoad(result: String, offerId: String, isPreload: Boolean, reason: String?) {
        // A null reason sends null extra data, and any other reason becomes a one-entry map under
        // the key "reason".
        val extData = reason?.let { mapOf("reason" to it) }
        EventTracker.track("rx_load_inter_$result", unitId, template().id.toString(), offerId, requestId, extData)
        // For example, trackLoad("failure", id, true, "image url empty") sends both
        // rx_load_inter_failure and rx_pre_load_inter_failure, each with the reason "image url
        // empty".
        if (isPreload) {
            EventTracker.track("rx_pre_load_inter_$result", unitId, template().id.toString(), offerId, requestId, extData)
        }
    }
}
