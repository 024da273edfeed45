/*
 * Adds fields used only for storage; parseJson reads nothing, so the JSON fills only the common
 * fields.
 */
package app.offer

import database.annotation.Column
import database.annotation.Entity
import database.annotation.PrimaryKey
import org.json.JSONObject

/** A flow icon offer with its own row id and the number of clicks it has had. */
@Entity(tableName = "rx_offer_flow_icon")
class OfferFlowIcon : OfferBase() {

    /**
     * Generated on insert, and 0 before the row exists.
     */
    @PrimaryKey(autoGenerate = true)
    @Column(name = "id")
    var id: Int = 0

    @Column(name = "click_counts")
    var clickCounts: Int = 0

    override fun parseJson(json: JSONObject) {
    }
}
