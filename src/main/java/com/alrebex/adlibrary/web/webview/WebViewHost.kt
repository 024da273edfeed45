package com.alrebex.adlibrary.web.webview

import android.webkit.WebView
import webmodel.OfferData
import weblistener.PageEventListener
import weblistener.RWebViewClickListener
import weblistener.WebViewJsBridge

/**
 * WebView 操作接口
 */
interface WebViewHost {
    // 获取被托管的 WebView
    fun getWebView(): WebView

    // 动态设置是否监听点击事件。true，监听点击事件
    fun setWebViewClickable(clickable: Boolean)

    // 监听 webview 点击事件
    fun setRWebViewClickListener(listener: RWebViewClickListener)
    fun setWebViewListener(listener: WebViewJsBridge)
    fun setPageListener(listener: PageEventListener)

    // 加载 offer 列表
    fun setOfferList(offerInfoList: List<OfferData>)

    // 设置加载的offer落地页信息
    fun setOffer(offerInfo: OfferData)

    // 进度条
    fun setProgress(progress: Int)
    fun getProgress(): Int

    // 加载 URL
    fun loadUrl(url: String)
    // 刷新 URL
    fun refresh()

    /**
     * Runs the given script in the hosted page, as distinct from loadUrl, which navigates.
     */
    fun evaluateScript(script: String)

    /**
     * The result is nullable, so callers must handle a unit id that matches no offer.
     */
    fun findOffer(pUnitId: String): OfferData?

    // 清除 webview缓存
    fun clearCache()

    fun destroy()

    fun show()

    // 获取 useragent
    val userAgent: String
}
