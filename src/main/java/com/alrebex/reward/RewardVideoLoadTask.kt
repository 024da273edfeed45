/*
 * Loads one reward video for a unit. It serves the video from VideoCache when the cached offer is
 * still fresh, and otherwise requests a new offer through dispatchLoad. Server replies arrive in
 * onDataReceived or onError. A parsed offer is saved to VideoCache and, like a cached one, goes
 * through handleLoaded, which waits for the video file to download before calling onAdLoaded.
 * loadState is 3 during a load and ends at 1 or 2; a second loadAd while it is 3 fails at once.
 * Each outcome goes to both the listener and EventTracker under a request id made fresh for each
 * loadAd.
 */
package com.alrebex.reward

import app.offer.cache.VideoCache
import ads.dispatch.AdDispatchBase
import com.alrebex.AdError
import com.alrebex.AdSdk
import com.alrebex.AdSdkProvider
import com.alrebex.playercommon.business.DownloadComponents
import logging.SdkLogger
import app.offer.OfferRewardVideo
import org.json.JSONArray
import org.json.JSONException
import sdk.AdInfo
import sdk.AdLoader
import tracking.EventTracker

internal class RewardVideoLoadTask(
    private val unitId: String,
    price: Double,
    private val listener: AdLoader.RewardVideoListener
) : AdDispatchBase(unitId, price) {
    private val adInfo = AdInfo(unitId)
    /**
     * Replaced on every loadAd. Events for a cached offer carry this id, not the request id stored
     * in that offer.
     */
    private var requestId = ""

    /**
     * Built only on the first successful load, and its construction registers it in
     * ControllerRegistry; later successes of this task return the same instance.
     */
    private val rewardVideoAd by lazy {
        RewardVideoAd(
            unitId,
            adInfo
        )
    }

    private fun getRewardAd(): RewardVideoAd {
        return rewardVideoAd
    }

    override fun adType(): Int {
        return 94
    }

    private fun requestFromServer() {
        dispatchLoad()
        EventTracker.track("rx_pre_load_rv", unitId, template().id.toString(), "", requestId, null)
    }

    override fun loadAd() {
        super.loadAd()
        requestId = newRequestId()
        val templateId = template().id.toString()
        EventTracker.track("rx_load_rv", unitId, templateId, "", requestId, null)
        // The SDK check comes before the in-progress check, so this failure leaves loadState
        // untouched.
        if (!AdSdk.isInitialized()) {
            listener.onLoadFailed(adInfo, AdError.sdkNotInit())
            EventTracker.track("rx_load_rv_failure", unitId, template().id.toString(), "", requestId, "sdk not init")
            return
        }
        SdkLogger.log("reward video begin load")
        // states: 1 loaded, 2 failed, 3 requesting
        if (loadState == 3) {
            listener.onLoadFailed(adInfo, AdError.loadInProgress())
            EventTracker.track("rx_load_rv_failure", unitId, templateId, "", requestId, "current requesting")
            return
        }
        // Set before the cache lookup so that a second loadAd arriving during a download also sees
        // state 3 and is refused.
        setLoadState(3)
        val cacheAd = VideoCache.getVideo(unitId)
        if (cacheAd != null) {
            SdkLogger.log("reward video get from local")
            // cacheTime is in seconds. With cacheTime 1800, an offer cached 1,800,001 ms ago is
            // dropped and fetched again, while one cached 1,800,000 ms ago is reused.
            if (System.currentTimeMillis() - cacheAd.cacheTime > config().cacheTime * 1000) {
                SdkLogger.log("reward video local cache is expired")
                VideoCache.removeVideo(cacheAd)
                SdkLogger.log("reward video after remove cache to request from serve")
                requestFromServer()
            } else {
                SdkLogger.log("reward video local cache is valid")
                // Passing preload false keeps the rx_pre_load_rv_success event for offers that
                // came from the server.
                handleLoaded(cacheAd, false)
            }
            return
        }
        SdkLogger.log("reward video request from server")
        requestFromServer()
    }

    override fun onError(what: String, error: AdError) {
        setLoadState(2)
        listener.onLoadFailed(adInfo, error)
        val templateId = template().id.toString()
        // Both the preload and the load failure events are tracked, each with the error message as
        // reason.
        EventTracker.track("rx_pre_load_rv_failure", unitId, templateId, "", requestId, error.message)
        EventTracker.track("rx_load_rv_failure", unitId, templateId, "", requestId, error.message)
    }

    @Throws(JSONException::class)
    override fun onDataReceived(what: String, json: String) {
        val videoAd = OfferRewardVideo()
        // Only the first offer in the array is used. An empty array makes getJSONObject throw
        // JSONException, which leaves this method as declared.
        val adJsonObject = JSONArray(json)
            .getJSONObject(0)

        videoAd.parse(adJsonObject)
        videoAd.unitId = unitId
        videoAd.requestId = requestId
        // An offer without a video URL is reported as emptyOffer and is never saved to VideoCache.
        if (videoAd.videoUrl.isEmpty()) {
            setLoadState(2)
            listener.onLoadFailed(
                adInfo,
                AdError.emptyOffer()
            )
            return
        }
        VideoCache.saveVideo(videoAd)
        handleLoaded(videoAd, true)
    }

    // Reports the load once the video is on disk, downloading it first when needed.
    private fun handleLoaded(videoAd: OfferRewardVideo, preload: Boolean) {
        val context = AdSdkProvider.getInstance().context
        // A file already on disk reports success right away; otherwise the outcome comes later
        // from the download callback.
        if (DownloadComponents.isCached(context, videoAd.videoUrl)) {
            setLoadState(1)
            listener.onAdLoaded(adInfo, getRewardAd())
            EventTracker.track("rx_load_rv_success", unitId, template().id.toString(), videoAd.offerId, requestId, null)
            if (preload) {
                EventTracker.track("rx_pre_load_rv_success", unitId, template().id.toString(), videoAd.offerId, requestId, null)
            }
        } else {
            DownloadComponents.getDownloadTracker(context)
                .startDownload(context, videoAd.videoUrl) { ready, _ ->
                    if (ready) {
                        setLoadState(1)
                        listener.onAdLoaded(adInfo, getRewardAd())
                        EventTracker.track("rx_load_rv_success", unitId, template().id.toString(), videoAd.offerId, requestId, null)
                        if (preload) {
                            EventTracker.track("rx_pre_load_rv_success", unitId, template().id.toString(), videoAd.offerId, requestId, null)
                        }
                    } else {
                        // Every failed download is reported as videoTimeout with the reason "video
                        // source timeout", whatever the cause.
                        setLoadState(2)
                        listener.onLoadFailed(
                            adInfo,
                            AdError.videoTimeout()
                        )
                        EventTracker.track("rx_load_rv_failure", unitId, template().id.toString(), videoAd.offerId, requestId, "video source timeout")
                        if (preload) {
                            EventTracker.track("rx_pre_load_rv_failure", unitId, template().id.toString(), videoAd.offerId, requestId, "video source timeout")
                        }
                    }
                }
        }
    }

}
