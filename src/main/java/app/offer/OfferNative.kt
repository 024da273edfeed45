package app.offer

import database.annotation.Column
import database.annotation.Entity
import org.json.JSONObject

/** A native offer, one row per loaded slot (uniqueId). */
@Entity(tableName = "rx_offer_native")
class OfferNative(
    @field:Column(name = "unique_id")
    var uniqueId: String = ""
) : OfferBase() {

    override fun parseJson(json: JSONObject) {
    }
}
