/*
 * Adds video, end card and tracking columns to the base offer and fills them in parseJson. The key
 * read for the CTA depends on the value of adType().
 */
package app.offer

import database.annotation.Column
import org.json.JSONObject

open class OfferVideo : OfferBase() {

    @Column(name = "end_card_id")
    var endCardId: Int = 0

    @Column(name = "video_url")
    var videoUrl: String = ""

    @Column(name = "ad_tracking")
    var adTracking: String = ""

    @Column(name = "end_card")
    var endCard: String = ""

    @Column(name = "end_card_cta")
    var endCardCta: String = ""

    override fun parseJson(json: JSONObject) {
        videoUrl = json.optString("video_url")

        val trackingObject = json.optJSONObject("ad_tracking")
        if (trackingObject != null) {
            // When ad_tracking is absent, the previous value is kept, which is an empty string by
            // default.
            adTracking = trackingObject.toString()
        }

        endCard = json.optString("endcard")

        endCardId = json.optInt("endcard_id")

        val type = adType()

        // For types 1 and 2 the CTA is read from endcard_cta, and for every other type it is read
        // from cta.
        if (type == 1 || type == 2) {
            endCardCta = json.optString("endcard_cta")
        } else {
            endCardCta = json.optString("cta")
        }
    }
}
