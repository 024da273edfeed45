package com.alrebex.reward

import android.content.Intent
import app.offer.cache.VideoCache
import ads.dispatch.AdDispatchBase
import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import com.alrebex.playercommon.business.DownloadComponents
import rewardvideo.RewardVideoAdShowListener
import sdk.AdInfo
import tracking.EventTracker

internal class RewardVideoAd(
    private val unitId: String,
    val callbackInfo: AdInfo
) : AdDispatchBase(unitId), rewardvideo.RewardVideoAd {

    init {
        // Registered under unitId as soon as it is built; release() removes that entry.
        ControllerRegistry.register(unitId, this)
    }

    val wrapperListener = RewardVideoListenerWrapper(callbackInfo)

    var alertDesc: String? = null

    override fun isReady(): Boolean {
        var reqId = ""
        var adId = ""
        var reason = ""
        // The callback copies the ids out for tracking. They stay empty when no cached offer
        // exists.
        val isReady = checkCacheReady { _, rId, aId, msg ->
            reqId = rId
            adId = aId
            reason = msg
        }
        // false picks the isReady() event name; show() passes true.
        trackReady(false, adId, reqId, isReady, reason)
        return isReady
    }

    override fun show() {
        var reqId = ""
        var adId = ""
        var reason = ""
        val isReady = checkCacheReady { _, rId, aId, msg ->
            reqId = rId
            adId = aId
            reason = msg
        }
        val tId = template().id.toString()
        EventTracker.track("rx_show_rv", unitId, tId, adId, reqId, null)
        trackReady(true, adId, reqId, isReady, reason)
        if (isReady) {
            val context = AdSdkProvider.getInstance().context
            val intent = Intent(context, RXRewardVideoActivity::class.java)

            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The activity receives only the unit id.
            intent.putExtra("unit_id", unitId)
            context.startActivity(intent)
            EventTracker.track("rx_show_rv_success", unitId, tId, adId, reqId, null)
        } else {
            // A show that is not ready reports a null video, so the wrapper leaves the cache
            // untouched.
            wrapperListener.onAdError(null, AdError.showFailed())
            EventTracker.track("rx_show_rv_failure", unitId, tId, adId, reqId, reason)
        }
    }

    override fun setAlertDialogText(text: String) {
        alertDesc = text
    }

    override fun setRewardVideoEventListener(listener: RewardVideoAdShowListener) {
        wrapperListener.setListener(listener)
    }

    override fun release() {
        ControllerRegistry.unregister(unitId)
    }

    override fun adType(): Int {
        return 94
    }

    // Ready means a cached offer exists and its video is already downloaded.
    private fun checkCacheReady(callback: (isReady: Boolean, reqId: String, adId: String, msg: String) -> Unit): Boolean {
        var isReady = false
        var reason = ""
        var requestId = ""
        var adId = ""
        val cacheAd = VideoCache.getVideo(unitId)
        if (cacheAd != null) {
            requestId = cacheAd.requestId
            adId = cacheAd.offerId
            val context = AdSdkProvider.getInstance().context
            // An offer whose video file is not yet downloaded counts as not ready.
            isReady = DownloadComponents.isCached(context, cacheAd.videoUrl)
            if (!isReady) {
                reason = "video source not ready"
            }
        } else {
            reason = "cache ad is null"
        }
        callback(isReady, requestId, adId, reason)
        return isReady
    }

     private fun trackReady(isReady: Boolean, adId: String, requestId: String, ready: Boolean, reason: String) {
        // The first flag only selects the event name: true for checks from show(), false for
        // isReady().
        val eventName = if (isReady) "rx_rv_sdk_isReady" else "rx_rv_isReady"
         EventTracker.track(
             eventName,
             unitId,
             template().id.toString(),
             adId,
             requestId,
             buildMap<String, Any> {
                 put("isReady", ready)
                 // reason is empty only when the ad is ready, so a ready event carries isReady
                 // alone.
                 if (reason.isNotEmpty()) {
                     put("reason", reason)
                 }
             })
    }
}
