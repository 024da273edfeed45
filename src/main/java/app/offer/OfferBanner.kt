/*
 * OfferBase's parse calls parseJson after the common fields, so adm is read last. A missing adm
 * key gives an empty string.
 */
package app.offer

import database.annotation.Column
import database.annotation.Entity
import org.json.JSONObject

/** A banner offer: its ad markup besides the common offer fields. */
@Entity(tableName = "rx_offer_banner")
class OfferBanner : OfferBase() {

    @Column(name = "adm")
    var adm: String = ""

    override fun parseJson(json: JSONObject) {
        adm = json.optString("adm")
    }
}
