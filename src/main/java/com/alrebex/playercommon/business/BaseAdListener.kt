/*
 * Implements PlayerCallback with state kept per listener. The clicked and shown flags make the
 * click and impression tracking URLs fire once, and one VideoPlayTracker is built lazily from the
 * first offer passed in. Player events reach subclasses only through the open hooks
 * onAdStart(offer) and onAdDismiss. Every click runs the jump handler and calls the screen's
 * callback when the jump starts; only the tracking is limited to the first click.
 */
package com.alrebex.playercommon.business

import app.offer.OfferVideo
import app.offer.cache.TemplateCache
import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import k9.JumpClickHandler
import l9.JumpResult
import ld.UrlTracker
import logging.SdkLogger
import n9.JumpCallback
import org.json.JSONArray
import org.json.JSONException
import tracking.EventTracker

/**
 * The player events' shared handling for full-screen ads: the video's tracking URLs (each once),
 * the click-through with its click tracking URLs (first click only), and event tracking. Format
 * listeners override the events they pass on.
 */
abstract class BaseAdListener : PlayerCallback {

    /**
     * Created on first use by videoTracker(offer) and kept for the life of the listener.
     */
    private var videoTracker: VideoPlayTracker? = null
    private var clicked = false
    private var shown = false

    /**
     * Built from the first offer seen; later offers do not replace it. A null offer or a missing
     * adTracking builds it from an empty string.
     */
    private fun videoTracker(offer: OfferVideo?): VideoPlayTracker =
        videoTracker ?: VideoPlayTracker.fromJson(offer?.adTracking ?: "").also { videoTracker = it }

    override fun onAdShow(offer: OfferVideo?) {
        trackImpressionUrls(offer)
    }

    /**
     * A null offer ends the show through errorCall with nothing tracked. Otherwise the impressions
     * fire (once) and the tracker is told the video has loaded.
     */
    override fun onAdShow(offer: OfferVideo?, errorCall: () -> Unit) {
        if (offer == null) {
            errorCall()
            return
        }
        trackImpressionUrls(offer)
        videoTracker(offer).notifyVideoLoaded()
    }

    /** The click without its click-through, for the listeners that pass it on. */
    open fun onAdStart(offer: OfferVideo?) {}

    /**
     * The subclass hook runs first, even for a null offer; the click trackers and the jump need
     * the offer.
     */
    override fun onAdStart(offer: OfferVideo?, callback: () -> Unit) {
        onAdStart(offer)
        if (offer == null) return
        if (!clicked) {
            clicked = true
            trackUrls(offer.clickTrackUrls)
        }
        // callback runs from the jump's onStart; the other jump results are only logged.
        JumpClickHandler(AdSdkProvider.getInstance().context, offer.unitId).handle(offer, object : JumpCallback {
            override fun onStart(jumpResult: JumpResult?) {
                callback()
            }

            override fun onClickJumpSuccess(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?) {
                SdkLogger.log("video ad click jump success ${detail?.reason}")
            }

            override fun onClickJumpFailure(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?) {
                SdkLogger.log("video ad click jump failure ${detail?.reason}")
            }

            override fun onJump2TargetSuccess(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?) {
                SdkLogger.log("video ad jump to target ${detail?.reason}")
            }

            override fun onJump2TargetFailure(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?) {
                SdkLogger.log("video ad jump to target failure ${detail?.reason}")
            }
        })
    }

    /**
     * This may be the first event, in which case it builds the tracker from this offer's
     * adTracking.
     */
    override fun onAdProgress(offer: OfferVideo?, percent: Int) {
        videoTracker(offer).reportProgress(percent)
    }

    override fun onAdEnd(offer: OfferVideo?) {}

    /** Fires the video's close trackers when a video was played, then dismisses. */
    override fun onAdClosed(offer: OfferVideo?) {
        // Uses the field rather than videoTracker(offer), so closing an ad whose video never sent
        // an event builds no tracker and fires nothing.
        videoTracker?.notifyVideoClosed()
        onAdDismiss()
    }

    open fun onAdDismiss() {}

    override fun onAdError(offer: OfferVideo?, error: AdError) {
        SdkLogger.error("video ad error ${offer?.offerId}: $error")
    }

    override fun canClose(): Boolean = true

    override fun isPreloadEnabled(): Boolean = true

    /**
     * With a null offer the template, unit, offer and request ids are all null. The cast picks
     * EventTracker's Map overload for the last argument.
     */
    protected fun trackEvent(event: String, offer: OfferVideo?) {
        val templateId = offer?.let { TemplateCache.getTemplate(it.unitId).id.toString() }
        EventTracker.track(event, offer?.unitId, templateId, offer?.offerId, offer?.requestId, null as Map<String, Any?>?)
    }

    /** The offer's impression trackers, on its first show only. */
    private fun trackImpressionUrls(offer: OfferVideo?) {
        if (offer == null || shown) return
        shown = true
        trackUrls(offer.impressionTrackUrls)
    }

    /**
     * trackUrls must be a JSON array of URL strings. A value that does not parse as an array is
     * logged, and no URL is sent.
     */
    private fun trackUrls(trackUrls: String) {
        try {
            val urls = JSONArray(trackUrls)
            for (index in 0 until urls.length()) {
                UrlTracker.trackUrl(urls.getString(index))
            }
        } catch (e: JSONException) {
            SdkLogger.error("bad track urls $trackUrls")
        }
    }
}
