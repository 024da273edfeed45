/*
 * Stands for one loaded interstitial unit. Both isReady and show check the unit's cached offer.
 * show starts RXInterstitialActivity with only the unit id, and the registry filled in init maps
 * that id to this controller. A unit is ready when its cached offer has the video file on disk for
 * video templates, or a non-empty image URL otherwise. Each check tracks rx_inter_isReady, or
 * rx_inter_sdk_isReady when called from show, and show adds its own show, success or failure
 * events. release removes the registry entry only if it still points at this instance.
 */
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

internal class InterstitialController(
    private val unitId: String,
    val adInfo: AdInfo
) : AdDispatchBase(unitId), InterstitialAd {

    init {
        // This runs before listenerWrapper below is initialized, since initializers run in declaration
        // order. The registry receives this instance while listenerWrapper is still unset.
        InterstitialControllerRegistry.register(unitId, this)
    }

    /**
     * Holds the app's show listener. setListener forwards into it, and a show that is not ready
     * reports showFailed through it.
     */
    val listenerWrapper = InterstitialAdListenerWrapper(adInfo)
    /**
     * Tracked as a plain readiness check, not as part of show.
     */
    override fun isReady() = checkReady { ready, requestId, offerId, reason ->
        trackIsReady(false, offerId, requestId, ready, reason)
    }

    override fun release() {
        // The identity check stops an older controller's release from removing a newer controller
        // registered under the same unit id.
        if (InterstitialControllerRegistry.getController(unitId) === this) {
            InterstitialControllerRegistry.unregister(unitId)
        }
    }

    /**
     * The same ad type the load task returns.
     */
    override fun adType(): Int = 287

    override fun show() {
        var templateId = ""
        checkReady { ready, requestId, offerId, reason ->
            templateId = template().id.toString()
            // rx_show_inter is tracked before readiness is acted on, so every show call counts
            // once, even one that fails.
            EventTracker.track("rx_show_inter", unitId, templateId, offerId, requestId, null as Map<String, Any?>?)
            // Passing true sends the rx_inter_sdk_isReady key, which keeps show's checks apart
            // from the app's own isReady calls.
            trackIsReady(true, offerId, requestId, ready, reason)

            if (ready) {
                val context = AdSdkProvider.getInstance().context
                val intent = Intent(context, RXInterstitialActivity::class.java).apply {
                    // Needed to start an activity from a context that is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Only the unit id is passed, while the offer itself stays in
                    // InterstitialCache.
                    putExtra("unit_id", unitId)
                }
                context.startActivity(intent)
                // Success is tracked right after the start request, before the activity has shown
                // anything.
                EventTracker.track("rx_show_inter_success", unitId, templateId, offerId, requestId, null as Map<String, Any?>?)
            } else {
                // The listener gets showFailed with no ad info, and the reason string goes only to
                // tracking.
                listenerWrapper.onAdError(null, AdError.showFailed())
                EventTracker.track(
                    "rx_show_inter_failure",
                    unitId,
                    templateId,
                    offerId,
                    requestId,
                    reason
                )
            }
        }
    }

    override fun setListener(listener: InterstitialAdShowListener) {
        listenerWrapper.setListener(listener)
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
        // Every branch below assigns it before the callback runs, so it is never read unset.
        var isReady: Boolean
        var requestId = ""
        var errMsg = ""
        var offerId = ""

        InterstitialCache.getInterstitial(unitId).also { cached ->
            if (cached != null) {
                offerId = cached.getOfferId()
                requestId = cached.getRequestId()

                // The template and the offer's image URL decide which rule applies. For example,
                // an offer whose video is not yet stored gives false with the reason "video source
                // not ready".
                if (RuleChecker.isVideo(
                        template().id,
                        cached.getImageUrl()
                    )
                ) {
                    val context = AdSdkProvider.getInstance().context

                    if (DownloadComponents.isCached(context, cached.videoUrl)) {
                        isReady = true
                    } else {
                        isReady = false
                        errMsg = "video source not ready"
                    }

                } else {
                    if (cached.getImageUrl().isNotEmpty()) {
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

        // The callback runs once, synchronously, before the result is returned.
        callback(isReady, requestId, offerId, errMsg)
        return isReady
    }
}
