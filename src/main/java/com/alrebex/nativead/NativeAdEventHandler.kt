/*
 * Turns the lifecycle of one native ad request into analytics events and listener callbacks,
 * tagged with the request id and template id given at construction. Each report method sends an
 * EventTracker event and, except reportRender, then forwards to the RxNativeListener set through
 * setListener; calls made before setListener reach only the tracker. A show also fires the offer's
 * impression URLs and drops the offer from OfferNativeCache. A click hands the offer to
 * JumpClickHandler with a NativeAdJumpListener that reports each jump outcome, then fires click
 * URLs. Besides the listener, hasTrackClick is the only mutable state, shared by all clicks on
 * this handler.
 */
package com.alrebex.nativead

import android.view.View
import sdk.AdInfo
import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import ads.nativead.RxNativeListener
import app.offer.OfferNative
import app.offer.cache.OfferNativeCache
import k9.JumpClickHandler
import l9.JumpResult
import l9.JumpResult.JumpResultDetail
import ld.UrlTracker
import n9.JumpCallback
import org.json.JSONArray
import org.json.JSONException
import logging.SdkLogger
import tracking.EventTracker

internal class NativeAdEventHandler(
    private val requestId: String,
    private val mTemplateId: String
) {

    /**
     * Null until setListener is called; every forward uses a safe call, so without a listener the
     * callbacks are simply skipped.
     */
    private var mListener: RxNativeListener? = null

    /**
     * Becomes true only after every click URL has been sent without a JSONException, and never
     * resets.
     */
    private var hasTrackClick = false

    fun setListener(pListener: RxNativeListener) {
        this.mListener = pListener
    }

    /**
     * Order is event, listener, impression URLs, then cache removal, so after this the offer can
     * no longer be found in OfferNativeCache.
     */
    fun reportShow(pOfferNative: OfferNative, pAdInfo: AdInfo) {
        EventTracker.track(
            event = "rx_native_show", offerId = pOfferNative.getOfferId(),
            templateId = this.mTemplateId,
            unitId = pOfferNative.getUnitId(), requestId = this.requestId,
            extData = null
        )
        mListener?.onAdShown(pAdInfo)
        trackImpress(pOfferNative)
        removeShownOffer(pOfferNative)
    }

    private fun trackImpress(offer: OfferNative) {
        try {
            // The impression URLs are held as JSON array text, e.g. ["u1","u2"] sends two
            // requests; malformed text throws JSONException, which is swallowed, so nothing or
            // only the URLs before the failure are sent.
            val jsonArray = JSONArray(offer.getImpressionTrackUrls())
            val length = jsonArray.length()
            for (i in 0 until length) {
                val trackUrl = jsonArray.getString(i)
                SdkLogger.log("on track impress $trackUrl")
                UrlTracker.trackUrl(trackUrl)
            }
        } catch (ignore: JSONException) {
        }
    }

    private fun removeShownOffer(offer: OfferNative) {
        // Removal is keyed by the offer's uniqueId, not its offer id.
        OfferNativeCache.removeNative(offer.uniqueId)
    }

    fun reportClick(pOfferNative: OfferNative, pAdInfo: AdInfo) {
        EventTracker.track(
            event = "rx_native_click",
            offerId = pOfferNative.getOfferId(),
            templateId = this.mTemplateId,
            unitId = pOfferNative.getUnitId(),
            requestId = this.requestId,
            extData = mapOf("jump_url" to pOfferNative.getJumpUrl(), "open_type" to pOfferNative.getOpenType())
        )
        mListener?.onAdClicked(pAdInfo)
        val context = AdSdkProvider.getInstance().context
        // A new handler is built for every click, using the context held by the AdSdkProvider
        // singleton.
        val jumpHandler = JumpClickHandler(context, pOfferNative.getUnitId())
        // The listener keeps this handler so its jump events carry the same requestId and
        // mTemplateId.
        val jumpListener = NativeAdJumpListener(pOfferNative, this)
        jumpHandler.handle(pOfferNative, jumpListener)
        // Called on every click; the hasTrackClick check inside limits the notice event and click
        // URLs to the first complete pass.
        trackClick(pOfferNative)
    }

    // Click tracking urls are only reported once per handler
    private fun trackClick(offer: OfferNative) {
        try {
            if (!hasTrackClick) {
                // Unlike rx_native_click, this event is sent at most once per handler.
                EventTracker.track(
                    event = "rx_native_notice",
                    offerId = offer.getOfferId(),
                    templateId = this.mTemplateId,
                    unitId = offer.getUnitId(),
                    requestId = this.requestId,
                    extData = mapOf("jump_url" to offer.getJumpUrl(), "open_type" to offer.getOpenType())
                )
                val jsonArray = JSONArray(offer.getClickTrackUrls())
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val trackUrl = jsonArray.getString(i)
                    SdkLogger.log("on track click $trackUrl")
                    UrlTracker.trackUrl(trackUrl)
                }
                // Set only after the loop, so if parsing throws, the flag stays false and the next
                // click resends the notice event and retries every URL.
                hasTrackClick = true
            }
        } catch (ignore: JSONException) {
        }

    }

    fun reportClose(pOfferNative: OfferNative, pAdInfo: AdInfo) {
        EventTracker.track(
            event = "rx_native_close",
            offerId = pOfferNative.getOfferId(), templateId = this.mTemplateId,
            unitId = pOfferNative.getUnitId(), requestId = this.requestId,
            extData = null
        )
        mListener?.onAdClosed(pAdInfo)
    }

    fun reportRender(pOfferNative: OfferNative) {
        EventTracker.track(
            event = "rx_native_render",
            offerId = pOfferNative.getOfferId(), templateId = this.mTemplateId,
            unitId = pOfferNative.getUnitId(), requestId = this.requestId,
            extData = null
        )
    }

    fun reportRenderFailure(pOfferNative: OfferNative, pAdInfo: AdInfo, pError: AdError) {
        EventTracker.track(
            event = "rx_native_render_failure",
            offerId = pOfferNative.getOfferId(), templateId = this.mTemplateId,
            unitId = pOfferNative.getUnitId(), requestId = this.requestId,
            extData = null
        )
        mListener?.onAdRenderFailed(pAdInfo, pError)
    }

    /**
     * Used when no offer is available: the unit id comes from pAdInfo and the offer id is left
     * blank.
     */
    fun reportRenderFailure(pAdInfo: AdInfo, pError: AdError) {
        EventTracker.track(
            event = "rx_native_render_failure",
            offerId = "", templateId = this.mTemplateId,
            unitId = pAdInfo.getUnitId(), requestId = this.requestId,
            extData = null
        )
        mListener?.onAdRenderFailed(pAdInfo, pError)
    }

    fun reportRenderSuccess(pOfferNative: OfferNative, pView: View) {
        EventTracker.track(
            event = "rx_native_render_success",
            offerId = pOfferNative.getOfferId(), templateId = this.mTemplateId,
            unitId = pOfferNative.getUnitId(), requestId = this.requestId,
            extData = null
        )
        // The listener receives the rendered view itself, not the AdInfo.
        mListener?.onAdViewBound(pView)
    }

    /**
     * Nested callback that reads the outer handler's private fields; each outcome method sends one
     * event with jump_url, open_type and the unique id from result, and the two failure methods
     * add detail's reason. A null result or detail becomes a null map value rather than skipping
     * the event.
     */
    internal class NativeAdJumpListener(
        private val entity: OfferNative,
        private val handler: NativeAdEventHandler
    ) : JumpCallback {

        override fun onClickJumpSuccess(
            result: JumpResult?,
            detail: JumpResultDetail?,
        ) {
            SdkLogger.log("click onClickJumpSuccess")
            EventTracker.track(
                event = "rx_native_jump_success", offerId = entity.getOfferId(),
                templateId = handler.mTemplateId,
                unitId = entity.getUnitId(), requestId = handler.requestId,
                extData = mapOf("jump_url" to entity.getJumpUrl(),
                    "open_type" to entity.getOpenType(), "unique_id" to result?.jumpInfo?.uniqueId)
            )
        }

        override fun onClickJumpFailure(result: JumpResult?, detail: JumpResultDetail?) {
            SdkLogger.log("click onClickJumpFailure")
            EventTracker.track(
                event = "rx_native_jump_failure",
                offerId = entity.getOfferId(), templateId = handler.mTemplateId,
                unitId = entity.getUnitId(), requestId = handler.requestId,
                extData = mapOf("jump_url" to entity.getJumpUrl(),
                    "open_type" to entity.getOpenType(), "unique_id" to result?.jumpInfo?.uniqueId,
                    "reason" to detail?.reason)
            )
        }

        override fun onJump2TargetSuccess(result: JumpResult?, detail: JumpResultDetail?) {
            SdkLogger.log("click onJump2TargetSuccess")
            EventTracker.track(
                event = "rx_native_jump_target_success",
                offerId = entity.getOfferId(), templateId = handler.mTemplateId,
                unitId = entity.getUnitId(), requestId = handler.requestId,
                extData = mapOf("jump_url" to entity.getJumpUrl(),
                    "open_type" to entity.getOpenType(), "unique_id" to result?.jumpInfo?.uniqueId)
            )
        }

        override fun onJump2TargetFailure(result: JumpResult?, detail: JumpResultDetail?) {
            SdkLogger.log("click onJump2TargetFailure")
            EventTracker.track(
                event = "rx_native_jump_target_failure",
                offerId = entity.getOfferId(), templateId = handler.mTemplateId,
                unitId = entity.getUnitId(), requestId = handler.requestId,
                extData = mapOf("jump_url" to entity.getJumpUrl(),
                    "open_type" to entity.getOpenType(), "unique_id" to result?.jumpInfo?.uniqueId,
                    "reason" to detail?.reason)
            )
        }

        /**
         * Only logs; no event is tracked when the jump starts.
         */
        override fun onStart(result: JumpResult?) {
            SdkLogger.log("click onStart")
        }

    }
}
