/*
 * Loads one flow icon for one unit. load tries the cache first, and only on a miss dispatches a
 * network load, whose result arrives through onDataReceived or onError. Each path ends in succeed
 * or fail, and both go through ThreadPoolHelper.post.
 */
package app.flowicon

import ads.dispatch.AdDispatchBase
import app.offer.OfferFlowIcon
import app.offer.cache.OfferFlowIconCache
import com.alrebex.AdError
import com.alrebex.AdSdk
import flowicon.FlowIconAd
import org.json.JSONArray
import sdk.AdInfo
import sdk.AdLoader
import app.network.ThreadPoolHelper

/**
 * One flow icon load for a unit: the unit's unexpired, unclicked cached offer, else the ad
 * server's first offer, which is cached. The listener hears the result on the main thread.
 */
class FlowIconFetchTask(
    private val unitId: String,
    bidFloor: Double,
    private val listener: AdLoader.FlowIconListener
) : AdDispatchBase(unitId, bidFloor) {

    private val adInfo = AdInfo(unitId)
    /**
     * One request id per task, stamped on a freshly parsed offer and on the delivered FlowIconAd.
     */
    private val requestId = newRequestId()

    override fun adType(): Int = 5

    fun load() {
        loadAd()
        if (!AdSdk.isInitialized()) return fail(AdError.sdkNotInit())
        val cached = OfferFlowIconCache.getFlowIconForSetting(config(), unitId)
        if (cached != null) return succeed(cached)
        dispatchLoad(requestId)
    }

    override fun onDataReceived(what: String, json: String) {
        val offers = JSONArray(json)
        // Only the first element is used, and an empty array fails as an invalid offer. Text that
        // is not a JSON array makes the JSONArray constructor throw.
        if (offers.length() == 0) return fail(AdError.invalidOffer())
        val offer = OfferFlowIcon().apply {
            parse(offers.getJSONObject(0))
            setUnitId(this@FlowIconFetchTask.unitId)
            setRequestId(this@FlowIconFetchTask.requestId)
        }
        if (offer.offerId.isEmpty()) return fail(AdError.invalidOffer())
        // The listener gets the offer that insertFlowIcon returns.
        succeed(OfferFlowIconCache.insertFlowIcon(offer))
    }

    override fun onError(what: String, error: AdError) = fail(error)

    private fun succeed(offer: OfferFlowIcon) {
        ThreadPoolHelper.post { listener.onAdLoaded(adInfo, FlowIconAd(unitId, requestId, offer, template().id.toString())) }
    }

    private fun fail(error: AdError) {
        ThreadPoolHelper.post { listener.onLoadFailed(adInfo, error) }
    }
}
