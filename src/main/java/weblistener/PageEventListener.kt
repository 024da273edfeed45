/*
 * Start and finish arrive as separate calls, each carrying the page's URL.
 */
package weblistener

/** Page load events of a hosted ad web view. */
interface PageEventListener {
    fun onPageStarted(url: String)

    fun onPageFinished(url: String)
}
