/*
 * Adapts a native icon offer to the base offer type by building the JSON that the base parse
 * reads, and keeps the icon URL in a field of its own.
 */
package nativeicon

import app.offer.OfferBase
import app.offer.OfferNativeIcon
import org.json.JSONArray
import org.json.JSONObject

/** The native icon offer that an icon ad shows and whose click-through it runs. */
class NativeIconInfo(offer: OfferNativeIcon) : OfferBase() {

    private val iconUrl = offer.icon

    init {
        // Only the id, click URL, open type and impression URLs are passed into the base offer.
        parse(
            JSONObject().put("id", offer.offerId).put("click_url", offer.clickUrl).put("open_type", offer.openType)
                .put("impression_url", JSONArray(offer.impressionUrlList))
        )
        setUnitId(offer.unitId)
    }

    fun getIconUrl(): String = iconUrl

    override fun parseJson(json: JSONObject) {}
}
