/*
 * Presents a reward video for one unit id once its offer is cached and the video file is already
 * on disk. isReady() and show() both run checkCacheReady, which reads VideoCache and
 * DownloadComponents and hands back the request id, offer id and failure reason through a
 * callback; both then report the result through trackReady. show() starts RXRewardVideoActivity
 * with only the unit id as an extra, or reports showFailed to the wrapped listener. The object
 * registers itself in ControllerRegistry when built and stays there until release() is called.
 */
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
    val adInfo: AdInfo
) : AdDispatchBase(unitId), rewardvideo.RewardVideoAd {

    init {
        // Kotlin runs initialisers in declaration order, so this happens before listenerWrapper
        // below is set up; the registration lasts until release().
        ControllerRegistry.register(unitId, this)
    }

    /**
     * Receives showFailed from show(); its outer listener is supplied through
     * setRewardVideoEventListener.
     */
    val listenerWrapper = RewardVideoListenerWrapper(adInfo)

    var alertDesc: String? = null

    override fun isReady(): Boolean {
        // These blank defaults are what gets tracked when no cached ad exists, because the
        // callback then passes empty ids.
        var requestId = ""
        var offerId = ""
        var reason = ""
        val isReady = checkCacheReady { _, cachedRequestId, cachedOfferId, msg ->
            requestId = cachedRequestId
            offerId = cachedOfferId
            reason = msg
        }
        trackReady(false, offerId, requestId, isReady, reason)
        return isReady
    }

    override fun show() {
        var requestId = ""
        var offerId = ""
        var reason = ""
        val isReady = checkCacheReady { _, cachedRequestId, cachedOfferId, msg ->
            requestId = cachedRequestId
            offerId = cachedOfferId
            reason = msg
        }
        // The same template id tags the show event and both the success and failure events.
        val templateId = template().id.toString()
        EventTracker.track("rx_show_rv", unitId, templateId, offerId, requestId, null)
        trackReady(true, offerId, requestId, isReady, reason)
        if (isReady) {
            val context = AdSdkProvider.getInstance().context
            val intent = Intent(context, RXRewardVideoActivity::class.java)

            // NEW_TASK is needed because the context comes from the SDK provider and may not be an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("unit_id", unitId)
            context.startActivity(intent)
            EventTracker.track("rx_show_rv_success", unitId, templateId, offerId, requestId, null)
        } else {
            // No OfferVideo is passed, so the wrapper reports the error but removes nothing from
            // VideoCache.
            listenerWrapper.onAdError(null, AdError.showFailed())
            EventTracker.track("rx_show_rv_failure", unitId, templateId, offerId, requestId, reason)
        }
    }

    override fun setAlertDialogText(text: String) {
        alertDesc = text
    }

    override fun setRewardVideoEventListener(listener: RewardVideoAdShowListener) {
        listenerWrapper.setListener(listener)
    }

    override fun release() {
        ControllerRegistry.unregister(unitId)
    }

    override fun adType(): Int {
        return 94
    }

    // Ready means a cached offer exists and its video is already downloaded.
    private fun checkCacheReady(callback: (isReady: Boolean, requestId: String, offerId: String, reason: String) -> Unit): Boolean {
        var isReady = false
        var reason = ""
        var requestId = ""
        var offerId = ""
        // An empty cache gives the reason "cache ad is null"; a cached offer whose file is not
        // downloaded gives "video source not ready", with its ids still filled in.
        val cacheAd = VideoCache.getVideo(unitId)
        if (cacheAd != null) {
            requestId = cacheAd.requestId
            offerId = cacheAd.offerId
            val context = AdSdkProvider.getInstance().context
            isReady = DownloadComponents.isCached(context, cacheAd.videoUrl)
            if (!isReady) {
                reason = "video source not ready"
            }
        } else {
            reason = "cache ad is null"
        }
        // The callback runs whether or not the ad is ready, so callers always get the ids and
        // reason.
        callback(isReady, requestId, offerId, reason)
        return isReady
    }

     private fun trackReady(isFromShow: Boolean, offerId: String, requestId: String, isReady: Boolean, reason: String) {
        // Calls from show() pass true and log rx_rv_sdk_isReady; calls from isReady() pass false
        // and log rx_rv_isReady.
        val eventName = if (isFromShow) "rx_rv_sdk_isReady" else "rx_rv_isReady"
         EventTracker.track(
             eventName,
             unitId,
             template().id.toString(),
             offerId,
             requestId,
             buildMap<String, Any> {
                 put("isReady", isReady)
                 // The reason stays empty when the ad is ready, so the map then holds only
                 // isReady.
                 if (reason.isNotEmpty()) {
                     put("reason", reason)
                 }
             })
    }
}
