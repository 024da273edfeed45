/*
 * Turns banner lifecycle moments (show, render, click, close, render failure) into EventTracker
 * events tagged with this reporter's requestId and templateId, and forwards most of them to an
 * optional BannerEventListener. A show also fires the offer's impression tracker URLs and removes
 * the offer from OfferBannerCache. A click hands the offer to JumpClickHandler, whose
 * JumpResultListener reports each jump outcome as its own event, then fires the click tracker URLs
 * at most once per reporter. A close recycles the banner's WebView through WebViewCache. The
 * listener must be set before a report for that report to reach it; tracking happens either way.
 */
package com.alrebex.banner

import android.view.View
import bannerevent.BannerEventListener
import sdk.AdInfo
import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import com.alrebex.adlibrary.web.webview.RBaseWebView
import app.offer.OfferBanner
import app.offer.cache.OfferBannerCache
import webviewcache.WebViewCache
import k9.JumpClickHandler
import l9.JumpResult
import l9.JumpResult.JumpResultDetail
import n9.JumpCallback
import ld.UrlTracker
import logging.SdkLogger
import tracking.EventTracker
import org.json.JSONArray
import org.json.JSONException
import java.util.LinkedHashMap

/**
 * requestId and templateId are attached to every event sent here and by JumpResultListener, so one
 * reporter belongs to one request and template.
 */
internal class BannerEventReporter(
    private val requestId: String,
    private val templateId: String
) {

    /**
     * Stays null until setEventListener is called; each report uses a safe call, so while it is
     * null only the tracking events are sent.
     */
    private var eventListener: BannerEventListener? = null

    fun setEventListener(pEventListener: BannerEventListener) {
        this.eventListener = pEventListener
    }

    fun reportShow(pOfferBanner: OfferBanner, pAdInfo: AdInfo) {
        // The event name is chosen by adm: a non-empty adm sends rx_banner_adm_show with the adm
        // in its extras, while an empty adm sends rx_banner_show with no extras.
        if (pOfferBanner.adm.isNotEmpty()) {
            EventTracker.track(
                "rx_banner_adm_show", pOfferBanner.unitId, templateId, pOfferBanner.offerId, requestId,
                LinkedHashMap<String, Any?>().apply {
                    put("adm", pOfferBanner.adm)
                }
            )
        } else {
            EventTracker.track(
                "rx_banner_show", pOfferBanner.unitId, templateId, pOfferBanner.offerId, requestId, null
            )
        }
        // The listener is notified before the impression URLs fire and before the offer, keyed by
        // offerId and unitId, is removed from OfferBannerCache.
        eventListener?.onShow(pAdInfo)
        trackImpression(pOfferBanner)
        removeShownOffer(pOfferBanner)
    }

    /**
     * Only tracks the event; unlike the other reports it makes no listener callback.
     */
    fun reportRender(pOfferBanner: OfferBanner) {
        EventTracker.track(
            "rx_banner_render", pOfferBanner.unitId, templateId, pOfferBanner.offerId, requestId, null
        )
    }

    fun reportRenderSuccess(pOfferBanner: OfferBanner, pView: View) {
        EventTracker.track(
            "rx_banner_render_success", pOfferBanner.unitId, templateId, pOfferBanner.offerId, requestId, null
        )
        eventListener?.onRenderSuccess(pView)
    }

    fun reportClick(pOfferBanner: OfferBanner, pAdInfo: AdInfo) {
        EventTracker.track(
            "rx_banner_click", pOfferBanner.unitId, templateId, pOfferBanner.offerId, requestId,
            LinkedHashMap<String, Any?>().apply {
                put("jump_url", pOfferBanner.jumpUrl)
                put("open_type", pOfferBanner.openType)
            }
        )
        eventListener?.onClick(pAdInfo)
        // The handler gets the SDK-wide context from the AdSdkProvider singleton, and jump
        // outcomes arrive on a JumpResultListener that keeps this reporter to read its templateId
        // and requestId.
        JumpClickHandler(AdSdkProvider.getInstance().context, pOfferBanner.unitId)
            .handle(pOfferBanner, JumpResultListener(pOfferBanner, this))
        // Runs on every click, but trackClick itself sends the notice and click tracker URLs only
        // on the first click that reaches it.
        trackClick(pOfferBanner)
    }

    fun reportClose(pOfferBanner: OfferBanner, pAdInfo: AdInfo, pWebView: RBaseWebView?) {
        EventTracker.track(
            "rx_banner_close", pOfferBanner.unitId, templateId, pOfferBanner.offerId, requestId, null
        )
        // A null web view only skips recycling; the close event and the listener callback still
        // happen.
        pWebView?.let {
            WebViewCache.recycle(it)
        }
        eventListener?.onClose(pAdInfo)
    }

    fun reportRenderFailure(
        pOfferBanner: OfferBanner,
        pAdInfo: AdInfo,
        pError: AdError
    ) {
        EventTracker.track(
            "rx_banner_render_failure", pOfferBanner.unitId, templateId, pOfferBanner.offerId, requestId,
            LinkedHashMap<String, Any?>().apply {
                put("reason", pError.message)
            }
        )
        eventListener?.onRenderFailure(pAdInfo, pError)
    }

    /**
     * Used when no OfferBanner is available, so the unit id comes from pAdInfo and the offer id is
     * sent as an empty string.
     */
    fun reportRenderFailure(pAdInfo: AdInfo, pError: AdError) {
        EventTracker.track(
            "rx_banner_render_failure", pAdInfo.unitId, templateId, "", requestId,
            LinkedHashMap<String, Any?>().apply {
                put("reason", pError.message)
            }
        )
        eventListener?.onRenderFailure(pAdInfo, pError)
    }

    /**
     * Per reporter instance: a second click still sends rx_banner_click and starts a jump, but
     * sends no rx_banner_notice and no click tracker requests.
     */
    private var hasTrackedClick = false

    private fun trackClick(offer: OfferBanner) {
        try {
            if (!hasTrackedClick) {
                // Set before the click trackers are parsed, so a list that is not a JSON array
                // still uses up the one-time notice.
                hasTrackedClick = true
                EventTracker.track(
                    "rx_banner_notice", offer.unitId, templateId, offer.offerId, requestId,
                    LinkedHashMap<String, Any?>().apply {
                        put("jump_url", offer.jumpUrl)
                        put("open_type", offer.openType)
                    }
                )
                // The click trackers are a JSON array of tracking URLs; for example ["a","b"]
                // dispatches two requests. A parse failure here comes after rx_banner_notice has
                // already been sent.
                val arr = JSONArray(offer.clickTrackUrls)
                // A JSONException from an element stops the loop, so URLs before it have been
                // requested and the rest are skipped.
                for (i in 0 until arr.length()) {
                    val url = arr.getString(i)
                    SdkLogger.log("on track click $url")
                    UrlTracker.trackUrl(url)
                }
            }
        } catch (e: JSONException) {
            // 不是 JSON 数组时不上报
        }
    }

    private fun trackImpression(offer: OfferBanner) {
        try {
            // Not guarded like trackClick: each reportShow requests every impression URL again, so
            // ["x"] with two shows sends two requests to x.
            val arr = JSONArray(offer.impressionTrackUrls)
            for (i in 0 until arr.length()) {
                val url = arr.getString(i)
                SdkLogger.log("on track impress $url")
                UrlTracker.trackUrl(url)
            }
        } catch (e: JSONException) {
            // 不是 JSON 数组时不上报
        }
    }

    private fun removeShownOffer(offer: OfferBanner) {
        OfferBannerCache.removeOfferBanner(offer.offerId, offer.unitId)
    }

    /**
     * Receives JumpClickHandler's callbacks for one offer and turns each into a tracking event; it
     * only reads the reporter's ids and changes none of its state.
     */
    class JumpResultListener(private val offer: OfferBanner, private val reporter: BannerEventReporter) : JumpCallback {
        /**
         * 跳转落地页成功
         */
        override fun onClickJumpSuccess(result: JumpResult?, detail: JumpResultDetail?) {
            SdkLogger.log("click onClickJumpSuccess")
            EventTracker.track(
                "rx_banner_jump_success", offer.unitId, reporter.templateId, offer.offerId, reporter.requestId,
                LinkedHashMap<String, Any?>().apply {
                    put("jump_url", offer.jumpUrl)
                    put("open_type", offer.openType)
                    // Becomes null when result or its jumpInfo is null; the LinkedHashMap accepts
                    // the null value, so the key is still present.
                    put("unique_id", result?.jumpInfo?.uniqueId)
                }
            )
        }

        /**
         * 跳转落地页失败
         */
        override fun onClickJumpFailure(result: JumpResult?, detail: JumpResultDetail?) {
            SdkLogger.log("click onClickJumpFailure")
            EventTracker.track(
                "rx_banner_jump_failure", offer.unitId, reporter.templateId, offer.offerId, reporter.requestId,
                LinkedHashMap<String, Any?>().apply {
                    put("jump_url", offer.jumpUrl)
                    put("open_type", offer.openType)
                    put("unique_id", result?.jumpInfo?.uniqueId)
                    // Null when no detail is passed, with the key still present in the extras.
                    put("reason", detail?.reason)
                }
            )
        }

        /**
         * 点击跳转，目标页面显示成功
         */
        override fun onJump2TargetSuccess(result: JumpResult?, detail: JumpResultDetail?) {
            SdkLogger.log("click onJump2TargetSuccess")
            EventTracker.track(
                "rx_banner_jump_target_success", offer.unitId, reporter.templateId, offer.offerId, reporter.requestId,
                LinkedHashMap<String, Any?>().apply {
                    put("jump_url", offer.jumpUrl)
                    put("open_type", offer.openType)
                    put("unique_id", result?.jumpInfo?.uniqueId)
                }
            )
        }

        /**
         * 点击跳转，目标页面显示失败（无法跳转到目标页面）
         */
        override fun onJump2TargetFailure(result: JumpResult?, detail: JumpResultDetail?) {
            SdkLogger.log("click onJump2TargetFailure")
            EventTracker.track(
                "rx_banner_jump_target_failure", offer.unitId, reporter.templateId, offer.offerId, reporter.requestId,
                LinkedHashMap<String, Any?>().apply {
                    put("jump_url", offer.jumpUrl)
                    put("open_type", offer.openType)
                    put("unique_id", result?.jumpInfo?.uniqueId)
                    put("reason", detail?.reason)
                }
            )
        }

        /**
         * Only logs; no tracking event is sent for the start of a jump.
         */
        override fun onStart(result: JumpResult?) {
            SdkLogger.log("click onStart")
        }

    }
}
