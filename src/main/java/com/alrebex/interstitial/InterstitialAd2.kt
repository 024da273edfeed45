package com.alrebex.interstitial

import android.content.Intent
import ads.dispatch.AdDispatchBase
import app.offer.cache.InterstitialCache
import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import com.alrebex.playercommon.business.DownloadComponents
import interstitial.InterstitialAd
import interstitial.InterstitialAdShowListener
import rule.RuleChecker
import sdk.AdInfo
import tracking.EventTracker

internal class InterstitialAd2(
    private val unitId: String,
    val callbackInfo: AdInfo
) : AdDispatchBase(unitId), InterstitialAd {

    init {
        // This runs before dispatcher below is initialized, since initializers run in declaration
        // order. The registry receives this instance while dispatcher is still unset.
        InterstitialControllerRegistry.register(unitId, this)
    }

    val dispatcher = InterstitialAdListenerWrapper(callbackInfo)
    /**
     * Tracked as a plain readiness check, not as part of show.
     */
    override fun isReady() = checkReady { isRdy, requestId, offerId, reason ->
        trackIsReady(false, offerId, requestId, isRdy, reason)
    }

    override fun release() {
        if (InterstitialControllerRegistry.getController(unitId) === this) {
            InterstitialControllerRegistry.unregister(unitId)
        }
    }

    override fun adType(): Int = 287

    override fun show() {
        // Despite its name, this holds the unit's template id as text.
        var displayPrice = ""
        checkReady { isRdy, requestId, offerId, reason ->
            displayPrice = template().id.toString()
            EventTracker.track("rx_show_inter", unitId, displayPrice, offerId, requestId, null as Map<String, Any?>?)
            trackIsReady(true, offerId, requestId, isRdy, reason)

            if (isRdy) {
                val context = AdSdkProvider.getInstance().context
                val intent = Intent(context, RXInterstitialActivity::class.java).apply {
                    // Needed to start an activity from a context that is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("unit_id", unitId)
                }
                context.startActivity(intent)
                // Success is tracked right after the start request, before the activity has shown
                // anything.
                EventTracker.track("rx_show_inter_success", unitId, displayPrice, offerId, requestId, null as Map<String, Any?>?)
            } else {
                dispatcher.onAdError(null, AdError.showFailed())
                EventTracker.track(
                    "rx_show_inter_failure",
                    unitId,
                    displayPrice,
                    offerId,
                    requestId,
                    reason
                )
            }
        }
    }

    override fun setListener(listener: InterstitialAdShowListener) {
        dispatcher.setListener(listener)
    }

    private fun trackIsReady(
        isFromShow: Boolean,
        offerId: String,
        requestId: String,
        isReady: Boolean,
        reason: String
    ) {
        val key =
            if (isFromShow) "rx_inter_sdk_isReady" else "rx_inter_isReady"
        val map = HashMap<String, Any?>()
        map["isReady"] = isReady

        // A ready result has an empty reason, so no reason entry is added for it.
        if (reason.isNotEmpty()) {
            map["reason"] = reason
        }

        EventTracker.track(key, unitId, template().id.toString(), offerId, requestId, map)
    }

    /**
     * The callback gets readiness, request id, offer id and reason. The ids stay empty when no
     * offer is cached. Video offers need their video file cached, and others need a non-empty
     * image URL.
     */
    private fun checkReady(callback: (Boolean, String, String, String) -> Unit): Boolean {
        var isReady: Boolean
        var requestId = ""
        var errMsg = ""
        var offerId = ""

        InterstitialCache.getInterstitial(unitId).also { oObj ->
            if (oObj != null) {
                offerId = oObj.getOfferId()
                requestId = oObj.getRequestId()

                if (RuleChecker.isVideo(
                        template().id,
                        oObj.getImageUrl()
                    )
                ) {
                    val context = AdSdkProvider.getInstance().context

                    if (DownloadComponents.isCached(context, oObj.videoUrl)) {
                        isReady = true
                    } else {
                        isReady = false
                        errMsg = "video source not ready"
                    }

                } else {
                    if (oObj.getImageUrl().isNotEmpty()) {
                        isReady = true
                    } else {
                        isReady = false
                        errMsg = "image null"
                    }
                }
            } else {
                isReady = false
                errMsg = "cache ad is null"
            }
        }

        callback(isReady, requestId, offerId, errMsg)
        return isReady
    }
}
