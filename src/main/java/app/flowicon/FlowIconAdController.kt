/*
 * Relays ad lifecycle callbacks to an optional outer listener, drives a display engine and a
 * countdown, and reports each callback through EventTracker tagged with unit, campaign, template
 * and request IDs. Show, created, click, touch-up and becoming visible show the engine, while
 * hide, first touch-down and becoming hidden hide it. Creation fires the offer's impression URLs.
 * A click runs a jump handler, fires click URLs, and starts the countdown once the jump reports
 * success or failure. The engine and countdown only take effect after setEngine and setCountdown;
 * onDismiss and onDestroy release and clear both, so later callbacks skip them.
 */
package app.flowicon

import android.view.MotionEvent
import android.view.View
import app.offer.OfferFlowIcon
import sdk.AdInfo
import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import app.ads.flowicon.LoadListener
import k9.JumpClickHandler
import l9.JumpResult
import ld.UrlTracker
import n9.JumpCallback
import org.json.JSONArray
import org.json.JSONException
import app.flowicon.engine.AppHolder
import app.flowicon.engine.Countdown
import app.flowicon.internal.FlowIconVisibilityListener
import app.flowicon.internal.ViewInteractionListener
import logging.SdkLogger
import tracking.EventTracker

class FlowIconAdController(
    private var requestId: String? = null,
    private var offer: OfferFlowIcon? = null,
    private var eventListener: LoadListener? = null
) : LoadListener, ViewInteractionListener, FlowIconVisibilityListener {

    fun getRequestId(): String? = requestId

    fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    fun getOffer(): OfferFlowIcon? = offer

    fun setOffer(offer: OfferFlowIcon?) {
        this.offer = offer
    }

    fun getEventListener(): LoadListener? = eventListener

    fun setEventListener(eventListener: LoadListener?) {
        this.eventListener = eventListener
    }

    private var engine: AppHolder? = null
    private var countdown: Countdown? = null

    /**
     * Set by the first touch-down of a drag and cleared on touch-up, so the engine is hidden once
     * per drag rather than on every down event.
     */
    private var dragging: Boolean = false
    /**
     * Stays "0" unless setTemplateId is called, and is sent with every tracked event.
     */
    private var templateId = "0"
    fun setTemplateId(templateId: String) {
        this.templateId = templateId
    }

    override fun onShow(adInfo: AdInfo) {
        // The outer listener hears first, then the engine reacts, then the event is tracked; the
        // other callbacks keep this order.
        eventListener?.onShow(adInfo)
        engine?.show()
        EventTracker.track(
            "rx_flow_show_cb",
            offer?.unitId,
            templateId,
            offer?.campaignId,
            requestId,
            null
        )
    }

    override fun onClick(adInfo: AdInfo) {
        // A missing offer gives an empty unit ID here, but the next line still needs a non-null
        // offer or it throws.
        val jumpClickHandler = JumpClickHandler(AdSdkProvider.get().context, offer?.unitId ?: "")

        jumpClickHandler.handle(offer!!, object : JumpCallback{
            override fun onStart(result: JumpResult?) {
                SdkLogger.log("click onStart")
            }

            override fun onClickJumpSuccess(
                result: JumpResult?,
                detail: JumpResult.JumpResultDetail?
            ) {
                SdkLogger.log("click onClickJumpSuccess")
                // Both click-jump outcomes start the countdown the same way, so a failed jump
                // still counts down.
                countdown?.start(500)
            }

            override fun onClickJumpFailure(
                result: JumpResult?,
                detail: JumpResult.JumpResultDetail?
            ) {
                SdkLogger.log("click onClickJumpFailure")
                countdown?.start(500)
            }

            override fun onJump2TargetSuccess(
                result: JumpResult?,
                detail: JumpResult.JumpResultDetail?
            ) {
                SdkLogger.log("click onJump2TargetSuccess")
            }

            override fun onJump2TargetFailure(
                result: JumpResult?,
                detail: JumpResult.JumpResultDetail?
            ) {
                SdkLogger.log("click onJump2TargetFailure")
            }
        })

        // This runs as soon as handle returns, without waiting for any jump callback.
        eventListener?.onClick(adInfo)
        engine?.show()

        // Click URLs fire on every onClick call, so a repeated click fires them again.
        trackClicks(offer!!)
        EventTracker.track(
            "rx_flow_click_cb",
            offer?.unitId,
            templateId,
            offer?.campaignId,
            requestId,
            null
        )
    }

    override fun onCreateError(adInfo: AdInfo, error: AdError) {
        eventListener?.onCreateError(adInfo, error)
        // The error's toString() goes under "reason" so the failure cause reaches the tracker.
        EventTracker.track(
            "rx_flow_created_error",
            offer?.unitId,
            templateId,
            offer?.campaignId,
            requestId,
            LinkedHashMap<String, Any>().apply { put("reason", error.toString()) }
        )
    }

    override fun onHide(adInfo: AdInfo) {
        eventListener?.onHide(adInfo)
        engine?.hide()
        EventTracker.track(
            "rx_flow_hide_cb",
            offer?.unitId,
            templateId,
            offer?.campaignId,
            requestId,
            null
        )
    }

    override fun onCreated(adInfo: AdInfo) {
        eventListener?.onCreated(adInfo)
        engine?.show()
        // Impressions fire on each onCreated call, and this needs an offer to have been set.
        trackImpressions(offer!!)
        EventTracker.track(
            "rx_flow_created_cb",
            offer?.unitId,
            templateId,
            offer?.campaignId,
            requestId,
            null
        )
    }

    // Fires every impression tracking URL listed in the offer's JSON array
    private fun trackImpressions(offer: OfferFlowIcon) {
        // If the stored value does not parse as a JSON array, nothing fires; a parse error partway
        // through keeps the URLs already fired and skips the rest.
        try {
            val trackers = JSONArray(offer.impressionTrackUrls)
            for (i in 0 until trackers.length()) {
                val url = trackers.getString(i)
                SdkLogger.log("on track impress $url")
                UrlTracker.trackUrl(url)
            }
        } catch (e: JSONException) {
        }
    }

    // Fires every click tracking URL listed in the offer's JSON array
    private fun trackClicks(offer: OfferFlowIcon) {
        // Same handling as trackImpressions: bad JSON is swallowed and no error reaches the
        // caller.
        try {
            val trackers = JSONArray(offer.clickTrackUrls)
            for (i in 0 until trackers.length()) {
                val url = trackers.getString(i)
                SdkLogger.log("on track click $url")
                UrlTracker.trackUrl(url)
            }
        } catch (e: JSONException) {
        }
    }

    override fun onDismiss(adInfo: AdInfo) {
        eventListener?.onDismiss(adInfo)
        // Hidden before release; clearing both fields afterwards makes later engine and countdown
        // calls do nothing.
        engine?.hide()
        engine?.release()
        engine = null
        countdown?.stop()
        countdown?.release()
        countdown = null
        EventTracker.track(
            "rx_flow_dismiss_cb",
            offer?.unitId,
            templateId,
            offer?.campaignId,
            requestId,
            null
        )
    }

    override fun onShowFailure(adInfo: AdInfo, error: AdError) {
        eventListener?.onShowFailure(adInfo, error)
        EventTracker.track(
            "rx_flow_show_failure",
            offer?.unitId,
            templateId,
            offer?.campaignId,
            requestId,
            LinkedHashMap<String, Any>().apply { put("reason", error.toString()) }
        )
    }

    fun setEngine(engine: AppHolder) {
        this.engine = engine
    }

    fun setCountdown(countdown: Countdown) {
        this.countdown = countdown
    }

    // Only the first touch of a drag hides the icon
    override fun onTouchDown(v: View, event: MotionEvent) {
        // Later down events in the same drag are ignored until onTouchUp resets the flag.
        if (dragging) return
        dragging = true
        this.engine?.hide()
    }

    override fun onTouchUp(v: View) {
        dragging = false
        this.engine?.show()
    }

    override fun onDestroy() {
        // The same teardown as onDismiss, but without hiding, notifying the outer listener or
        // tracking.
        engine?.release()
        engine = null
        countdown?.stop()
        countdown?.release()
        countdown = null
    }

    override fun onVisibilityChanged(visibility: Int) {
        // Any value other than VISIBLE, such as INVISIBLE or GONE, hides the engine.
        if (visibility == View.VISIBLE) engine?.show() else engine?.hide()
    }
}
