/*
 * Passes splash ad events to an optional outside listener and records each one with EventTracker,
 * tagged with the offer's unit, campaign and offer ids plus the request id. setOfferSplash and
 * setRequestId must be called before any event arrives, because every handler reads both lateinit
 * fields. Each click forwards, logs and starts the jump flow, but the click trackers and the
 * notice event are sent only once per presenter. A successful show calls
 * OfferSplashCache.removeOfferSplash for the offer and then fires its impression tracker URLs.
 */
package com.alrebex.splash

import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import app.offer.OfferSplash
import app.offer.cache.OfferSplashCache
import ja.SplashEventListener
import k9.JumpClickHandler
import l9.JumpResult
import ld.UrlTracker
import logging.SdkLogger
import n9.JumpCallback
import org.json.JSONArray
import org.json.JSONException
import sdk.AdInfo
import tracking.EventTracker

class SplashAdPresenter : SplashEventListener {

    /**
     * Null is allowed; events are then still tracked but not forwarded.
     */
    private var eventListener: SplashEventListener? = null
    /**
     * Turns true on the first onClick and never resets, so later clicks skip click tracking and
     * the notice event.
     */
    private var isNotifiedClick: Boolean = false
    /**
     * Read by every event handler, so using the presenter before setOfferSplash throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var offerSplash: OfferSplash
    private lateinit var requestId:String

    /**
     * The impression URLs are stored as a JSON array string, and each entry is logged and passed
     * to UrlTracker in order. A JSONException ends the loop silently: a malformed string tracks
     * nothing, and a failure partway leaves the earlier URLs already sent.
     */
    private fun trackImpressions(offer: OfferSplash) {
        try {
            val array = JSONArray(offer.impressionTrackUrls)
            val len = array.length()
            for (index in 0 until len) {
                val impressionUrl = array.getString(index)
                SdkLogger.log("on track impress $impressionUrl")
                UrlTracker.trackUrl(impressionUrl)
            }
        } catch (e: JSONException) {}
    }

    /**
     * Same parsing and error handling as trackImpressions, applied to the click tracker URLs.
     */
    private fun trackClicks(offer: OfferSplash) {
        try {
            val array = JSONArray(offer.clickTrackUrls)
            val len = array.length()
            for (index in 0 until len) {
                val clickUrl = array.getString(index)
                SdkLogger.log("on track click $clickUrl")
                UrlTracker.trackUrl(clickUrl)
            }
        } catch (e: JSONException) {}
    }

    /**
     * Forwarding, the click event and the jump run on every click, before the once-only part
     * below. For example, two clicks open the jump twice and log rx_splash_click twice, but the
     * click trackers fire only once.
     */
    override fun onClick(adInfo: AdInfo) {

        eventListener?.onClick(adInfo)

        EventTracker.track("rx_splash_click", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, mutableMapOf(
            "jump_url" to offerSplash.jumpUrl,
            "open_type" to offerSplash.openType
        ))

        // Each jump stage callback records its own event with the jump url, the open type and the
        // jump's unique id when present; onStart only logs.
        JumpClickHandler(AdSdkProvider.getInstance().context, offerSplash.unitId).handle(offerSplash, object : JumpCallback {
            override fun onClickJumpSuccess(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?) {
                SdkLogger.log("click onClickJumpSuccess")
                EventTracker.track("rx_splash_jump_success", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, mutableMapOf(
                    "jump_url" to offerSplash.jumpUrl,
                    "open_type" to offerSplash.openType,
                    "unique_id" to jumpResult?.jumpInfo?.uniqueId,
                ))
            }

            override fun onClickJumpFailure(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?) {
                SdkLogger.log("click onClickJumpFailure")
                EventTracker.track("rx_splash_jump_failure", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, mutableMapOf(
                    "jump_url" to offerSplash.jumpUrl,
                    "open_type" to offerSplash.openType,
                    "unique_id" to jumpResult?.jumpInfo?.uniqueId,
                ))
            }

            override fun onJump2TargetSuccess(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?) {
                SdkLogger.log("click onJump2TargetSuccess")
                EventTracker.track("rx_splash_jump_target_success", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, mutableMapOf(
                    "jump_url" to offerSplash.jumpUrl,
                    "open_type" to offerSplash.openType,
                    "unique_id" to jumpResult?.jumpInfo?.uniqueId,
                ))
            }

            override fun onJump2TargetFailure(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?) {
                SdkLogger.log("click onJump2TargetFailure")
                EventTracker.track("rx_splash_jump_target_failure", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, mutableMapOf(
                    "jump_url" to offerSplash.jumpUrl,
                    "open_type" to offerSplash.openType,
                    "unique_id" to jumpResult?.jumpInfo?.uniqueId,
                ))
            }

            override fun onStart(jumpResult: JumpResult?) {
                SdkLogger.log("click onStart")
            }

        })

        // Click trackers and the notice event are reported for the first click only
        if (isNotifiedClick) {
            return
        }
        isNotifiedClick = true

        trackClicks(offerSplash)

        EventTracker.track("rx_splash_notice", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, mutableMapOf(
            "jump_url" to offerSplash.jumpUrl,
            "open_type" to offerSplash.openType
        ))

    }

    override fun onDismiss(adInfo: AdInfo) {
        eventListener?.onDismiss(adInfo)
    }

    override fun onShowSuccess(adInfo: AdInfo) {
        eventListener?.onShowSuccess(adInfo)

        EventTracker.track("rx_splash_show_success", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, null)

        // The cache removal comes before impression tracking, and a failed show makes neither
        // call.
        OfferSplashCache.removeOfferSplash(offerSplash.offerId, offerSplash.unitId)
        trackImpressions(offerSplash)
    }

    override fun onShowFailure(adInfo: AdInfo, error: AdError) {
        eventListener?.onShowFailure(adInfo, error)

        // The error's toString text is the only detail recorded for a failed show.
        EventTracker.track("rx_splash_show_failure", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, mutableMapOf(
            "reason" to error.toString()
        ))
    }

    fun setEventListener(eventListener: SplashEventListener?) {
        this.eventListener = eventListener
    }

    fun setOfferSplash(offerSplash: OfferSplash) {
        this.offerSplash = offerSplash
    }

    fun setRequestId(requestId: String) {
        this.requestId = requestId
    }

    /**
     * Forwards through onDismiss and then records rx_splash_dismiss with way set to isClick;
     * calling onDismiss directly forwards the event but records no dismiss event.
     */
    fun reportDismiss(adInfo: AdInfo, isClick: Boolean) {
        onDismiss(adInfo)

        EventTracker.track("rx_splash_dismiss", offerSplash.unitId, offerSplash.campaignId, offerSplash.offerId, requestId, mutableMapOf(
            "way" to isClick
        ))
    }

}
