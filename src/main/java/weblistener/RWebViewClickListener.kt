/*
 * The tapped WebViewHost is passed in, so one listener can serve several hosts.
 */
package weblistener

import com.alrebex.adlibrary.web.webview.WebViewHost

/** Told when the user taps a hosted ad web view that listens for clicks. */
interface RWebViewClickListener {
    fun onWebViewClick(host: WebViewHost)
}
