/*
 * uniqueId is a constructor property that defaults to empty, so construction with no arguments
 * still works. parseJson adds nothing to the common fields.
 */
package app.offer

import database.annotation.Column
import database.annotation.Entity
import org.json.JSONObject

/** A native offer, one row per offer and unit, holding the slot (uniqueId) that last cached it. */
@Entity(tableName = "rx_offer_native")
class OfferNative(
    @field:Column(name = "unique_id")
    var uniqueId: String = ""
) : OfferBase() {

    override fun parseJson(json: JSONObject) {
    }
}
