/*
 * Wraps a JavaScript-enabled WebView behind the WebViewHost interface. Ad code gives it listeners,
 * offers and a progress value, loads a URL or markup into it, and learns of clicks from finger
 * lifts. Its own WebViewClient only relays page start and finish to the page listener. The bridge
 * object is exposed to page script under one fixed name. resetForReuse puts every field back to
 * its first value and detaches the view, so a pool can hand it to the next ad.
 */
package com.alrebex.adlibrary.web.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import webmodel.OfferData
import weblistener.PageEventListener
import weblistener.RWebViewClickListener
import weblistener.WebViewJsBridge

/**
 * The ad SDK's web view: a plain WebView that hosts an ad page (WebViewHost) and can be pooled,
 * loading a URL or HTML markup and reset for the next ad.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
open class RBaseWebView(context: Context) : WebView(context), WebViewHost {

    /**
     * Checked on each finger lift. When false, touches still reach the WebView but no click is
     * reported.
     */
    private var clickable = true
    private var clickListener: RWebViewClickListener? = null
    private var pageListener: PageEventListener? = null
    private var offerList: List<OfferData> = emptyList()
    private var offer: OfferData? = null
    private var progressValue = 0

    init {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                pageListener?.onPageStarted(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                pageListener?.onPageFinished(url)
            }
        }
    }

    override fun getWebView(): WebView = this

    override fun setWebViewClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    override fun setRWebViewClickListener(listener: RWebViewClickListener) {
        clickListener = listener
    }

    override fun setWebViewListener(listener: WebViewJsBridge) {
        // resetForReuse does not remove this interface, so it stays on the view until another
        // bridge is added under the same name.
        addJavascriptInterface(listener, JS_BRIDGE_NAME)
    }

    override fun setPageListener(listener: PageEventListener) {
        pageListener = listener
    }

    override fun setOfferList(offerInfoList: List<OfferData>) {
        offerList = offerInfoList
    }

    override fun setOffer(offerInfo: OfferData) {
        offer = offerInfo
    }

    override fun setProgress(progress: Int) {
        progressValue = progress
    }

    /**
     * Overrides WebView's own getProgress, so callers see the stored value rather than the page's
     * real load progress.
     */
    override fun getProgress(): Int = progressValue

    override fun refresh() {
        reload()
    }

    override fun evaluateScript(script: String) {
        evaluateJavascript(script, null)
    }

    override fun findOffer(pUnitId: String): OfferData? =
        offerList.firstOrNull { it.unitId == pUnitId } ?: offer?.takeIf { it.unitId == pUnitId }

    override fun clearCache() {
        // Passing true also drops the cache files on disk, and the WebView cache is shared by the
        // whole app.
        clearCache(true)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override val userAgent: String
        get() = settings.userAgentString

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_UP counts as a click. The event still goes to the WebView afterwards, for
        // links and scrolling.
        if (event.action == MotionEvent.ACTION_UP && clickable) {
            clickListener?.onWebViewClick(this)
        }
        return super.onTouchEvent(event)
    }

    fun loadWebUrl(url: String) {
        loadUrl(url)
    }

    fun loadHtmlData(html: String) {
        // With a null base URL the markup gets a blank origin, so relative links in it will not
        // resolve.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /** Clears the last ad's page and listeners so that the pool can hand the view out again. */
    open fun resetForReuse() {
        stopLoading()
        // Blanks the page so the next ad never shows the last one's content.
        loadUrl("about:blank")
        clearHistory()
        clickListener = null
        pageListener = null
        offerList = emptyList()
        offer = null
        progressValue = 0
        clickable = true
        (parent as? android.view.ViewGroup)?.removeView(this)
    }

    private companion object {
        const val JS_BRIDGE_NAME = "RXWebBridge"
    }
}
