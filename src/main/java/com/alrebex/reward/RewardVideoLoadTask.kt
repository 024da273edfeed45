package com.alrebex.reward

import app.offer.cache.VideoCache
import com.alrebex.AdError2
import com.alrebex.AdSdk
import com.alrebex.AppHolder
import com.alrebex.playercommon.business.DownloadComponents
import dispatch.LoadTaskBase
import logging.SdkLogger
import app.offer.OfferRewardVideo
import org.json.JSONArray
import org.json.JSONException
import sdkapi.AdInfo2
import sdkapi.SdkAd
import tracking.EventTracker

internal class RewardVideoLoadTask(
    private val unitId: String,
    price: Double,
    private val listener: SdkAd.BannerAdListener
) : LoadTaskBase(unitId, price) {
    private val callbackInfo = AdInfo2(unitId)
    private var requestId = ""

    /**
     * Lazy, so each task builds one RewardVideoAd, and that ad registers itself only when a load
     * first succeeds.
     */
    private val agentController by lazy {
        RewardVideoAd(
            unitId,
            callbackInfo
        )
    }

    private fun getRewardAd(): RewardVideoAd {
        return agentController
    }

    override fun getAdType(): Int {
        return 94
    }

    private fun requestFromServer() {
        request()
        EventTracker.track("rx_pre_load_rv", unitId, template().id.toString(), "", requestId, null)
    }

    override fun load() {
        super.load()
        // A fresh requestId is made for every load; all events of this load share it.
        requestId = generateRequestId()
        val tId = template().id.toString()
        EventTracker.track("rx_load_rv", unitId, tId, "", requestId, null)
        // Checked before the state, so a failure here leaves the state unchanged.
        if (!AdSdk.isInitialized()) {
            listener.onAdLoadFailed(callbackInfo, AdError2.sdkNotInit())
            EventTracker.trackFailure("rx_load_rv_failure", unitId, template().id.toString(), tId, requestId, "sdk not init")
            return
        }
        SdkLogger.log("reward video begin load")
        // states: 1 loaded, 2 failed, 3 requesting
        if (state() == 3) {
            listener.onAdLoadFailed(callbackInfo, AdError2.loadInProgress())
            EventTracker.trackFailure("rx_load_rv_failure", unitId, tId, tId, requestId, "current requesting")
            return
        }
        // Set before the cache lookup so overlapping loads are rejected. Every path below later
        // moves the state to 1 or 2.
        setState(3)
        val cacheAd = VideoCache.getVideo(unitId)
        if (cacheAd != null) {
            SdkLogger.log("reward video get from local")
            // createTime is in milliseconds and the limit is in seconds. For example, a
            // cacheExpireSeconds of 3600 drops offers older than 3,600,000 ms.
            if (System.currentTimeMillis() - cacheAd.createTime > config().cacheExpireSeconds * 1000) {
                SdkLogger.log("reward video local cache is expired")
                VideoCache.removeRewardVideo(cacheAd)
                SdkLogger.log("reward video after remove cache to request from serve")
                requestFromServer()
            } else {
                SdkLogger.log("reward video local cache is valid")
                // A cache hit passes false, so it emits load success but never pre-load success.
                handleLoaded(cacheAd, false)
            }
            return
        }
        SdkLogger.log("reward video request from server")
        requestFromServer()
    }

    override fun onLoadFailed(what: String, error: AdError2) {
        // Leaving state 3 lets the next load() try again.
        setState(2)
        listener.onAdLoadFailed(callbackInfo, error)
        val tId = template().id.toString()
        EventTracker.trackFailure("rx_pre_load_rv_failure", unitId, tId, "", requestId, error.msg)
        EventTracker.trackFailure("rx_load_rv_failure", unitId, tId, "", requestId, error.msg)
    }

    @Throws(JSONException::class)
    override fun onLoadSuccess(what: String, json: String) {
        val videoAd = OfferRewardVideo()
        // Only the first offer in the array is used. An empty array or malformed JSON throws
        // JSONException to the caller.
        val adJsonObject = JSONArray(json)
            .getJSONObject(0)

        videoAd.parseJson(adJsonObject)
        videoAd.unitId = unitId
        videoAd.requestId = requestId
        // An offer without a video URL fails and is never cached.
        if (videoAd.videoUrl.isEmpty()) {
            setState(2)
            listener.onAdLoadFailed(
                callbackInfo,
                AdError2.emptyVideo()
            )
            return
        }
        // Saved before its video is downloaded. If that download fails, the offer stays cached and
        // isReady() reports "video source not ready".
        VideoCache.saveVideo(videoAd)
        handleLoaded(videoAd, true)
    }

    // Reports the load once the video is on disk, downloading it first when needed.
    private fun handleLoaded(videoAd: OfferRewardVideo, preload: Boolean) {
        val context = AppHolder.getInstance().context
        if (DownloadComponents.isCached(context, videoAd.videoUrl)) {
            setState(1)
            // Every success hands out the same lazily built RewardVideoAd.
            listener.onAdLoaded(callbackInfo, getRewardAd())
            EventTracker.track("rx_load_rv_success", unitId, template().id.toString(), videoAd.offerId, requestId, null)
            if (preload) {
                EventTracker.track("rx_pre_load_rv_success", unitId, template().id.toString(), videoAd.offerId, requestId, null)
            }
        } else {
            // Any failed download, whatever its cause, is reported as a video timeout.
            DownloadComponents.getDownloadTracker(context)
                .startDownload(context, videoAd.videoUrl) { ret, _ ->
                    if (ret) {
                        setState(1)
                        listener.onAdLoaded(callbackInfo, getRewardAd())
                        EventTracker.track("rx_load_rv_success", unitId, template().id.toString(), videoAd.offerId, requestId, null)
                        if (preload) {
                            EventTracker.track("rx_pre_load_rv_success", unitId, template().id.toString(), videoAd.offerId, requestId, null)
                        }
                    } else {
                        setState(2)
                        listener.onAdLoadFailed(
                            callbackInfo,
                            AdError2.videoTimeout()
                        )
                        EventTracker.trackFailure("rx_load_rv_failure", unitId, template().id.toString(), videoAd.offerId, requestId, "video source timeout")
                        if (preload) {
                            EventTracker.trackFailure("rx_pre_load_rv_failure", unitId, template().id.toString(), videoAd.offerId, requestId, "video source timeout")
                        }
                    }
                }
        }
    }

}
