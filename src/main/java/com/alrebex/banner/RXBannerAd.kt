/*
 * Turns a banner offer into a view. render takes a pooled web view, filled with the offer's markup
 * if it has any or else with its image URL. It then wires clicks, attach and detach to the event
 * reporter. The reporter passes its events to the app's listener through AppListener.
 */
package com.alrebex.banner

import android.os.Handler
import android.os.Looper
import android.view.View
import app.offer.OfferBanner
import bannerad.BannerAd
import bannerad.BannerRenderListener
import bannerevent.BannerEventListener
import com.alrebex.AdError
import com.alrebex.adlibrary.web.webview.RBaseWebView
import com.alrebex.adlibrary.web.webview.WebViewHost
import sdk.AdInfo
import weblistener.RWebViewClickListener
import webviewcache.WebViewCache

/**
 * A loaded banner: its ad markup (or, without markup, its image) in a web view from the pool. It is
 * shown while its view is in a window, reports clicks, and goes back to the pool when taken out.
 */
internal class RXBannerAd(requestId: String, private val offer: OfferBanner, templateId: String) : BannerAd {

    private val adInfo = AdInfo(offer.unitId)
    private val reporter = BannerEventReporter(requestId, templateId)

    override fun setRXBannerListener(listener: BannerRenderListener) {
        reporter.setEventListener(AppListener(listener))
    }

    override fun render() {
        // Render is reported before any check, so a render that fails still gets one render event
        // first.
        reporter.reportRender(offer)
        val webView = when {
            offer.adm.isNotEmpty() -> WebViewCache.acquireForHtml(offer.adm)
            offer.imageUrl.isNotEmpty() -> WebViewCache.acquireForUrl(offer.imageUrl)
            else -> return reporter.reportRenderFailure(offer, adInfo, AdError.invalidOffer())
        }
        webView.setRWebViewClickListener(object : RWebViewClickListener {
            // Clicks come from the web view's finger-lift handling.
            override fun onWebViewClick(host: WebViewHost) = reporter.reportClick(offer, adInfo)
        })
        webView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Only the first attach reports a show, because the first detach removes this
            // listener.
            override fun onViewAttachedToWindow(v: View) = reporter.reportShow(offer, adInfo)

            override fun onViewDetachedFromWindow(v: View) {
                // Removed first, so a later attach of the pooled view never reports for this
                // banner again.
                v.removeOnAttachStateChangeListener(this)
                // Posted, so the close and the return to the pool run after the detach pass rather
                // than inside it. The cast holds because the listener was added only to the pooled
                // web view.
                Handler(Looper.getMainLooper()).post { reporter.reportClose(offer, adInfo, v as RBaseWebView) }
            }
        })
        reporter.reportRenderSuccess(offer, webView)
    }

    /** The reporter's events under the app listener's names. */
    private class AppListener(private val listener: BannerRenderListener) : BannerEventListener {
        /**
         * A show reaches the app as onAdRendered, and a detach reaches it as onAdRefreshed.
         */
        override fun onShow(adInfo: AdInfo) = listener.onAdRendered(adInfo)

        override fun onRenderSuccess(view: View) = listener.onBannerAdded(view)

        override fun onClick(adInfo: AdInfo) = listener.onAdClick(adInfo)

        override fun onClose(adInfo: AdInfo) = listener.onAdRefreshed(adInfo)

        override fun onRenderFailure(adInfo: AdInfo, error: AdError) = listener.onAdRenderFailed(adInfo, error)
    }
}
