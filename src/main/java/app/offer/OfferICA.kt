/*
 * Adds one column read from invalid_time; optLong gives 0 when the key is missing or not numeric.
 */
package app.offer

import database.annotation.Column
import database.annotation.Entity
import org.json.JSONObject

/** An ICA offer, kept until its invalid time (milliseconds). */
@Entity(tableName = "rx_offer_ica")
class OfferICA : OfferBase() {

    @Column(name = "invalid_time")
    var invalidTime: Long = 0

    override fun parseJson(json: JSONObject) {
        invalidTime = json.optLong("invalid_time")
    }
}
