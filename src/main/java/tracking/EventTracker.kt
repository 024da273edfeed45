/*
 * Logs each event, packs its ids and extra data into request parameters, and sends them on a pool
 * thread. track therefore returns at once, and a failed send is only logged. The failure overload
 * wraps the reason as the extra data.
 */
package tracking

import ads.dispatch.AdServer
import app.network.ThreadPoolHelper
import logging.SdkLogger
import org.json.JSONObject

/** Sends the ad SDK's rx_* events to the ad server. */
object EventTracker {

    @JvmStatic
    fun track(event: String, unitId: String?, templateId: String?, offerId: String?, requestId: String?, extData: Map<String, Any?>?) {
        SdkLogger.log("event $event unit=$unitId template=$templateId offer=$offerId request=$requestId ext=$extData")
        val params = mapOf(
            "event" to event, "unit_id" to unitId, "template_id" to templateId, "offer_id" to offerId,
            "request_id" to requestId, "ext" to extData?.let { JSONObject(it).toString() }
        )
        ThreadPoolHelper.execute {
            try {
                AdServer.get("/event", params)
            } catch (e: Exception) {
                SdkLogger.error("event $event not sent: $e")
            }
        }
    }

    /** A failure event: the reason goes into the extra data. */
    @JvmStatic
    fun track(event: String, unitId: String?, templateId: String?, offerId: String?, requestId: String?, reason: String) {
        track(event, unitId, templateId, offerId, requestId, mapOf("reason" to reason))
    }
}
