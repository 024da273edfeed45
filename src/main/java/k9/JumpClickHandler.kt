/*
 * handle reports onStart, then at once fails a click whose URL is empty. Otherwise it resolves the
 * URL through ThreadPoolHelper.execute and posts back through ThreadPoolHelper.post to report the
 * result and open the target. resolve follows redirects by hand, so a Location that points at a
 * store or deep link is returned and never fetched. Callbacks keep a fixed order: start, then the
 * click result, then the target result, which comes only after a click succeeds.
 */
package k9

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.network.ThreadPoolHelper
import app.offer.OfferBase
import clicklisteners.AdViewEventListener
import com.alrebex.adlibrary.web.RXWebActivity
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import l9.JumpResult
import logging.SdkLogger
import n9.JumpCallback

/**
 * Runs an offer's click-through: follows its click URL's redirects to where it lands (a store,
 * deep link or web page) and opens that with the system, or in the app's own landing page when a
 * landingPage listener is given for the page's events.
 */
class JumpClickHandler(private val context: Context, private val unitId: String) {

    fun handle(offer: OfferBase, callback: JumpCallback, landingPage: AdViewEventListener? = null) {
        // A fresh UUID for each click ties together every callback of this click-through and
        // identifies the landing page.
        val result = JumpResult(JumpResult.JumpInfo(UUID.randomUUID().toString(), offer.jumpUrl))
        callback.onStart(result)
        // An empty URL fails before any thread work, but only after onStart has been reported.
        if (offer.jumpUrl.isEmpty()) {
            callback.onClickJumpFailure(result, JumpResult.JumpResultDetail("jump url is empty"))
            return
        }
        ThreadPoolHelper.execute {
            val target = try {
                resolve(offer.jumpUrl)
            } catch (e: IOException) {
                SdkLogger.error("jump $unitId: ${offer.jumpUrl} failed: $e")
                ThreadPoolHelper.post { callback.onClickJumpFailure(result, JumpResult.JumpResultDetail(e.toString())) }
                return@execute
            }
            ThreadPoolHelper.post {
                callback.onClickJumpSuccess(result, JumpResult.JumpResultDetail(target))
                try {
                    // jumpInfo was built non-null above, so the non-null assertion holds.
                    if (landingPage != null) RXWebActivity.open(context, result.jumpInfo!!.uniqueId, target, landingPage)
                    else context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    callback.onJump2TargetSuccess(result, JumpResult.JumpResultDetail(target))
                } catch (e: ActivityNotFoundException) {
                    callback.onJump2TargetFailure(result, JumpResult.JumpResultDetail(e.toString()))
                }
            }
        }
    }

    /** The URL that url redirects to, after at most MAX_REDIRECTS steps; a non-web URL is the target itself. */
    private fun resolve(url: String): String {
        var current = url
        // Each pass follows one redirect. After MAX_REDIRECTS passes, the last Location is
        // returned without being fetched.
        repeat(MAX_REDIRECTS) {
            // A URL that is not http or https cannot be fetched, so it is the target as it stands.
            if (!current.startsWith("http://") && !current.startsWith("https://")) return current
            val connection = URL(current).openConnection() as HttpURLConnection
            // Redirects are turned off so that each hop's Location can be checked here before it
            // is followed.
            connection.instanceFollowRedirects = false
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            try {
                val code = connection.responseCode
                val location = connection.getHeaderField("Location")
                if (code !in 300..399 || location == null) {
                    if (code >= 400) throw IOException("HTTP $code for $current")
                    return current
                }
                // A store or deep link ends the chain; a web address, absolute or relative, goes on.
                current = if (location.startsWith("http") || location.startsWith("/")) URL(URL(current), location).toString() else location
            } finally {
                // Runs on every path, including the early returns and the throw.
                connection.disconnect()
            }
        }
        return current
    }

    private companion object {
        const val MAX_REDIRECTS = 5
        const val TIMEOUT_MS = 8000
    }
}
