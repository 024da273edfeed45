/*
 * Turns the first object of a JSON array into one database row for a native icon offer, and stamps
 * the parse time as cacheTime. isCacheValid later compares that stamp with a duration given in
 * seconds. isParamsValid checks only the offer id, icon and click URL. The no-argument constructor
 * fills every column with a default value and the current time.
 */
package app.offer

import database.annotation.Column
import database.annotation.Entity
import database.annotation.PrimaryKey
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * NativeIcon Unit offer信息
 */
@Entity(tableName = "rx_offer_native_icon")
data class OfferNativeIcon(
        @field:Column(name = "id")
        @field:PrimaryKey(autoGenerate = true)
        var id: Int,

        @field:Column(name = "unit_id")
        val unitId: String,

        @field:Column(name = "icon")
        val icon: String,

        @field:Column(name = "img")
        val nativeIconImg: String,

        @field:Column(name = "offer_id")
        val offerId: String,

        @field:Column(name = "package_name")
        val packageName: String,

        @field:Column(name = "impression_url")
        val impressionUrlList: String,

        @field:Column(name = "click_url")
        val clickUrl: String,

        @field:Column(name = "open_type")
        val openType: Int,

        @field:Column(name = "cache_time")
        val cacheTime: Long
) {
    fun isCacheValid(pCacheDuration:Long): Boolean {
        // The duration is in seconds and is scaled to milliseconds to match the age. For example,
        // a row cached 10,000 ms ago with a duration of 5 gives 10000 < 5000, which is false, so
        // the cache is expired.
        return (System.currentTimeMillis() - cacheTime) < (pCacheDuration * 1000)
    }

    constructor() : this(0, "", "", "","123","","","",0, System.currentTimeMillis())

    fun isParamsValid(): Boolean {
        // The image, package name and impression URLs are not checked, so any of them may still be
        // empty.
        return (offerId.isNotEmpty() && icon.isNotEmpty() &&  clickUrl.isNotEmpty())
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(pUnitId: String,json: String): OfferNativeIcon {
            // A malformed string throws JSONException here, and an empty array makes get(0) throw
            // as well.
            val array = JSONArray(json)
            val obj = array.get(0) as JSONObject

            val nativeIcon = obj.optString("icon")

            val nativeIconImgList = obj.optJSONArray("image_list")

            // Yields the url of the first image entry, or an empty string when image_list is
            // missing or empty.
            val nativeIconImg = nativeIconImgList?.run {
                if(nativeIconImgList.length()>0) this.getJSONObject(0).optString("url")
                else ""
            }?:""


            val id = obj.optString("id")
            val packageName = obj.optString("package_name")

            val impressArray = obj.optJSONArray("impression_url")
            // The impression URLs are stored as JSON array text, which is an empty array when the
            // key is absent.
            val impressUrlList = impressArray?.toString()?:JSONArray().toString()

            val clickUrl = obj.optString("click_url")
            val openType = obj.optInt("open_type")

            val cacheTime = System.currentTimeMillis()

            // Passing 0 as the id leaves the key to the database's auto-generation.
            return OfferNativeIcon(0, pUnitId, nativeIcon, nativeIconImg, id, packageName,impressUrlList,clickUrl,openType,cacheTime)
        }
    }
}
