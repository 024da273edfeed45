/*
 * Keeps a pool of reusable RSonicWebView instances, each marked FREE or WORKING. Object
 * initialisation prepares the engine and creates CACHE_NUM free views. The acquire methods claim a
 * free view, or create a new working one when none is free, and load a URL or HTML into it.
 * Callers hand views back through recycle, which resets and frees them. A view is instead removed
 * and destroyed when the pool has grown past CACHE_NUM.
 */
package webviewcache

import com.alrebex.adlibrary.web.webview.RBaseWebView
import com.alrebex.adlibrary.web.webview.sonic.RSonicWebView
import com.alrebex.AdSdkProvider
import sc.c_2
import sc.g_2
import webruntime.RSonicRuntime
import java.util.concurrent.ConcurrentHashMap

object WebViewCache{

    enum class WebViewState{
        FREE, WORKING
    }

    /**
     * Pool size kept after recycling. For example, with all 3 working, a fourth acquire creates
     * view 4; the next recycle sees size 4 > 3 and destroys the returned view, leaving 3.
     */
    const val CACHE_NUM = 3
    private val lock = Any()
    val webViewCachePool = ConcurrentHashMap<RBaseWebView, WebViewState>()

    init {
        // Set up the web engine once, then pre-create the pool of free views
        if (!g_2.h()) {
            g_2.a(RSonicRuntime(AdSdkProvider.getInstance().context), c_2.a_2().a())
        }
        for (i in 0 until CACHE_NUM) {
            createView(WebViewState.FREE)
        }
    }

    private fun takeFreeView(): RBaseWebView{
        // Finding a free view and marking it WORKING must happen as one step; the concurrent map
        // alone would let two callers claim the same view.
        synchronized(lock){
            for (it in webViewCachePool){
                if (it.value == WebViewState.FREE){
                    webViewCachePool[it.key] = WebViewState.WORKING
                    return it.key
                }
            }
            // 找不到，创建
            return createView(WebViewState.WORKING)
        }
    }

    fun recycle(pWebView: RBaseWebView){
        synchronized(lock){
            if (webViewCachePool.size > CACHE_NUM){
                webViewCachePool.remove(pWebView)
                pWebView.destroy()
            }else{
                pWebView.resetForReuse()
                webViewCachePool[pWebView] = WebViewState.FREE
            }
        }
    }

    fun acquireForUrl(pUrl: String): RBaseWebView{
        val webView = takeFreeView()
        // Loading runs outside the lock, after the view is already marked WORKING.
        webView.loadWebUrl(pUrl)
        return webView
    }

    fun acquireForHtml(pHtml: String): RBaseWebView{
        val webView = takeFreeView()
        webView.loadHtmlData(pHtml)
        return webView
    }

    private fun createView(state: WebViewState): RBaseWebView{
        val context = AdSdkProvider.getInstance().context
        val view = RSonicWebView(context)
        webViewCachePool[view] = state
        return view
    }
}
