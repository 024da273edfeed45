/*
 * Every exposed method wraps one listener call in post, which runs it through
 * ThreadPoolHelper.post with the listener as receiver. Arguments are captured at the moment the
 * page calls, and the bridge keeps no state of its own.
 */
package weblistener

import android.webkit.JavascriptInterface
import app.network.ThreadPoolHelper
import clicklisteners.AdViewEventListener

/**
 * A landing page's script interface: each call of the page's script is handed to the listener on
 * the main thread (the page calls in on the web view's own thread).
 */
class AdViewJsBridge(private val listener: AdViewEventListener) : WebViewJsBridge {

    @JavascriptInterface
    fun onStarted() = post { onStarted() }

    @JavascriptInterface
    fun onFinished() = post { onFinished() }

    @JavascriptInterface
    fun onResumed() = post { onResumed() }

    @JavascriptInterface
    fun onPaused() = post { onPaused() }

    @JavascriptInterface
    fun onReward() = post { onReward() }

    @JavascriptInterface
    fun onProgress(progress: Int) = post { onProgress(progress) }

    @JavascriptInterface
    fun onCountdown(countdown: Int) = post { onCountdown(countdown) }

    @JavascriptInterface
    fun onMessage(message: String?) = post { onMessage(message) }

    @JavascriptInterface
    fun onError(error: String?) = post { onError(error) }

    @JavascriptInterface
    fun onClickEvent(s: String?, s1: String?, s2: String?, i: Int) = post { onClickEvent(s, s1, s2, i) }

    @JavascriptInterface
    fun onDownloadEvent(s: String?, s1: String?, s2: String?, i: Int) = post { onDownloadEvent(s, s1, s2, i) }

    @JavascriptInterface
    fun onAdClosed() = post { onAdClosed() }

    /**
     * Inside each lambda the listener is the closest implicit receiver. So onStarted() there calls
     * listener.onStarted, not this bridge's own onStarted again.
     */
    private fun post(call: AdViewEventListener.() -> Unit) = ThreadPoolHelper.post { listener.call() }
}
