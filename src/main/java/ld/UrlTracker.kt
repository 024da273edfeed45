/*
 * Hands each non-empty URL to ThreadPoolHelper.execute and catches any exception from the read,
 * only logging it together with the URL.
 */
package ld

import ads.dispatch.AdServer
import app.network.ThreadPoolHelper
import logging.SdkLogger

/** Fires tracking URLs (impressions, clicks, video progress) and forgets them. */
object UrlTracker {

    @JvmStatic
    fun trackUrl(url: String) {
        if (url.isEmpty()) return
        ThreadPoolHelper.execute {
            try {
                AdServer.read(url)
            } catch (e: Exception) {
                SdkLogger.error("track url failed: $url $e")
            }
        }
    }
}
