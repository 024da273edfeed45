/*
 * Listeners cannot travel in an Intent, so open parks the listener in a static map under the click
 * id and passes only the id and the URL. onCreate removes the listener from the map, so each
 * listener is claimed by at most one activity. The web view's bridge gets the listener with
 * onAdClosed swapped for finish, and onDestroy then reports the close itself.
 */
package com.alrebex.adlibrary.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import clicklisteners.AdViewEventListener
import com.alrebex.adlibrary.web.webview.RBaseWebView
import com.alrebex.open.R
import java.util.concurrent.ConcurrentHashMap
import weblistener.AdViewJsBridge

/**
 * A click-through's landing page inside the app: the SDK's web view, whose script interface hands
 * the page's calls to the click's listener, with a close button. However the page is closed (the
 * button, back, or the page's own close call), the listener hears onAdClosed once.
 */
class RXWebActivity : Activity() {

    private var listener: AdViewEventListener? = null
    private var webView: RBaseWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no listener is waiting under the id, because it was already claimed or never stored,
        // the activity finishes without showing anything.
        val pageListener = listeners.remove(intent.getStringExtra(EXTRA_ID)) ?: return finish()
        listener = pageListener
        val view = RBaseWebView(this)
        // Delegation forwards every page event to the app's listener except onAdClosed, which only
        // finishes. The real onAdClosed then comes from onDestroy, so a close from the page is not
        // reported twice.
        view.setWebViewListener(AdViewJsBridge(object : AdViewEventListener by pageListener {
            override fun onAdClosed() = finish()
        }))
        setContentView(view)
        webView = view
        val close = TextView(this).apply {
            setText(R.string.roulax_close)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(160, 0, 0, 0))
            setOnClickListener { finish() }
        }
        addContentView(close, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        view.loadWebUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onDestroy() {
        // This is the single close report for every exit path. It stays null when onCreate bailed
        // out early, so nothing is reported then.
        listener?.onAdClosed()
        webView?.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ID = "jump_id"
        private const val EXTRA_URL = "url"
        private val listeners = ConcurrentHashMap<String, AdViewEventListener>()

        /** Opens url as the landing page of the click-through id, reporting its events to listener. */
        fun open(context: Context, id: String, url: String, listener: AdViewEventListener) {
            // A second open with the same id, made before the first activity starts, replaces the
            // stored listener.
            listeners[id] = listener
            context.startActivity(Intent(context, RXWebActivity::class.java)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_URL, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
