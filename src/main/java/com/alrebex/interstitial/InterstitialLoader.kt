package com.alrebex.interstitial

import ads.dispatch.AdDispatchBase
import api.AdInfo2
import api.BannerAdListener
import app.offer.FlowIconEntity
import app.offer.cache.InterstitialCache
import com.alrebex.AdError2
import com.alrebex.AdSdk
import com.alrebex.AppHolder
import com.alrebex.playercommon.business.DownloadComponents
import logging.SdkLogger
import org.json.JSONArray
import org.json.JSONException
import template.TemplateChecker
import tracking.EventTracker

/**
 * Load states as used here: 3 while requesting, 1 when loaded, 2 when failed.
 */
internal class InterstitialLoader(
    private val unitId: String,
    bidFloor: Double,
    private val listener: BannerAdListener.Listener,
) : AdDispatchBase(unitId, bidFloor) {

    private val adInfo = AdInfo2(unitId)
    private val controller by lazy { InterstitialAd2(unitId, adInfo) }
    private var requestId = ""

    override fun adType(): Int {
        return 287
    }

    private fun preloadAd() {
        dispatchLoad()
        EventTracker.track("rx_pre_load_inter", unitId, offer().templateType.toString(),"", requestId, null)
    }

    override fun loadAd() {
        super.loadAd()
        // A new requestId for each load ties all tracking events of this attempt together.
        // onDataReceived also stamps it on the entity.
        requestId = newRequestId()
        val adTracking = offer().templateType.toString()
        EventTracker.track("rx_load_inter", unitId, adTracking,"", requestId, null)
        // This returns before state 3 is set, so a later load is not blocked.
        if (!AdSdk.isInitialized()){
            listener.onAdLoadFailed(adInfo, AdError2.notInitError())
            EventTracker.track("rx_load_inter_failure", unitId, offer().templateType.toString(),adTracking, requestId, "sdk not init")
            return
        }
        SdkLogger.log( "interstitial video begin load")
        // Overlapping loads are rejected. State 3 is cleared only when processOffer,
        // prepareVideoSource or onError sets 1 or 2.
        if (loadState == 3) {
            listener.onAdLoadFailed(adInfo, AdError2.requestingError())
            EventTracker.track(
                "rx_load_inter_failure",
                unitId,
                adTracking,
                adTracking,
                requestId,
                "current requesting"
            )
            return
        }
        setLoadState(3)
        val interCache = InterstitialCache.getInterstitial(unitId)
        if (interCache != null) {
            SdkLogger.log( "interstitial video get from local")
            val currTime = System.currentTimeMillis()
            // Timestamps are in milliseconds. With cacheExpireSeconds = 1800, an entry older than
            // 1,800,000 ms is requested again.
            val lastTime = interCache.timestamp
            // The cached offer is only reused within the configured lifetime (in seconds)
            if ((currTime - lastTime) > config().cacheExpireSeconds * 1000) {
                SdkLogger.log( "interstitial video local cache is expired")
                InterstitialCache.cacheInterstitialResult(interCache)
                SdkLogger.log( "interstitial video after remove cache to request from serve")
                preloadAd()
            } else {
                SdkLogger.log( "interstitial video local cache is valid")
                // isPreload = false, so a cached offer sends no pre-load events.
                processOffer(interCache, false)
            }
        } else {
            SdkLogger.log( "interstitial video request from server")
            preloadAd()
        }
    }

    private fun prepareVideoSource(offer: FlowIconEntity, isPreload: Boolean) {
        val context = AppHolder.getInstance().getContext()
        val adTracking = offer.adTracking
        // If the video file is already stored, the load succeeds at once. Otherwise the loader
        // waits for the download result.
        if (DownloadComponents.isCached(context, offer.videoUrl)) {
            setLoadState(1)
            listener.onAdLoaded(adInfo, controller)
            EventTracker.track("rx_load_inter_success", unitId, this.offer().templateType.toString(),adTracking, requestId, null)
            if (isPreload) {
                EventTracker.track(
                    "rx_pre_load_inter_success",
                    unitId,
                    this.offer().templateType.toString(),
                    adTracking,
                    requestId,
                    null
                )
            }
        } else {
            DownloadComponents.getDownloadTracker(context)
                .startDownload(context, offer.videoUrl) { ready, _ ->
                    if (ready) {
                        setLoadState(1)
                        listener.onAdLoaded(adInfo, controller)
                        EventTracker.track("rx_load_inter_success", unitId, this.offer().templateType.toString(),adTracking, requestId, null)
                        if (isPreload) {
                            EventTracker.track(
                                "rx_pre_load_inter_success",
                                unitId,
                                this.offer().templateType.toString(),adTracking, requestId, null
                            )
                        }
                    } else {
                        setLoadState(2)
                        listener.onAdLoadFailed(adInfo, AdError2.videoTimeoutError())
                        EventTracker.track(
                            "rx_load_inter_failure",
                            unitId,
                            this.offer().templateType.toString(),adTracking, requestId, "video source timeout"
                        )
                        if (isPreload) {
                            EventTracker.track(
                                "rx_pre_load_inter_failure",
                                unitId,
                                this.offer().templateType.toString(),adTracking, requestId, "video source timeout"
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
    override fun onError(what: String, error: AdError2) {
        setLoadState(2)
        listener.onAdLoadFailed(adInfo, error)
        val adTracking = offer().templateType.toString()
        EventTracker.track("rx_pre_load_inter_failure", unitId, adTracking,"", requestId, error.description)
        EventTracker.track("rx_load_inter_failure", unitId, adTracking,"", requestId, error.description)
    }

    /**
     * Only the first array element is used. Malformed JSON or an empty array throws JSONException
     * before any listener callback.
     */
    @Throws(JSONException::class)
    override fun onDataReceived(what: String, json: String) {
        val entity = FlowIconEntity()
        val array = JSONArray(json)
        entity.parseJson(array.getJSONObject(0))
        entity.setUnitId(unitId)
        entity.setRequestId(requestId)
        processOffer(entity, true)
    }

    /**
     * Video templates need a videoUrl and go through the video download. Other templates need only
     * a non-empty endCard and report loaded at once. An entity is cached only after passing these
     * checks.
     */
    private fun processOffer(entity: FlowIconEntity, isPreload: Boolean) {
        val checkResult = TemplateChecker.isVideoTemplate(offer().templateType, entity.endCard)
        if (checkResult) {
            if (entity.videoUrl.isEmpty()) {
                setLoadState(2)
                listener.onAdLoadFailed(adInfo, AdError2.emptyOfferError())
            } else {
                InterstitialCache.saveInterstitial(entity)
                prepareVideoSource(entity, isPreload)
            }
        } else if (entity.endCard.isEmpty()) {
            setLoadState(2)
            listener.onAdLoadFailed(adInfo, AdError2.emptyOfferError())
        } else {
            InterstitialCache.saveInterstitial(entity)
            setLoadState(1)
            listener.onAdLoaded(adInfo, controller)
        }
    }
}
