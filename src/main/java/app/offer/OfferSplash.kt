/*
 * Builds a splash offer from the first object of a JSON array, using the inherited parse to fill
 * its fields. It rejects the result when no image URL comes out of that step. fromJson returns
 * null instead of throwing, including for an empty array.
 */
package app.offer

import android.text.TextUtils
import database.annotation.Column
import database.annotation.Entity
import database.annotation.PrimaryKey
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Splash Unit offer信息
 */
@Entity(tableName = "rx_offer_splash")
class OfferSplash : OfferBase() {

    @PrimaryKey(autoGenerate = true)
    @Column(name = "id")
    val id: Int = 0

    override fun parseJson(json: JSONObject) {

    }

    override fun getPreloadImageUrl(): String? {
        // An empty image URL becomes null.
        return if (!TextUtils.isEmpty(imageUrl)) imageUrl else null
    }

    companion object {
        fun fromJson(pUnitId: String, json: String): OfferSplash? {
            try {
                val array = JSONArray(json)
                if (array.length() > 0) {
                    val obj = array.optJSONObject(0)
                    val offerSplash = OfferSplash()
                    offerSplash.unitId = pUnitId
                    offerSplash.parse(obj)

                    if (TextUtils.isEmpty(offerSplash.imageUrl)) {
                        // Thrown so that the catch below handles it and the method returns null.
                        throw JSONException("Ad info image list is empty.")
                    }

                    return offerSplash
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }
}
