/*
 * Runs one banner request. fetch first calls the base loadAd and refuses if the SDK is not
 * initialized. It then answers from the banner cache or asks the dispatcher, whose result arrives
 * at onDataReceived or onError. Each path ends in a posted listener call that carries either an
 * RXBannerAd or an AdError.
 */
package com.alrebex.banner

import ads.dispatch.AdDispatchBase
import android.content.Context
import app.network.ThreadPoolHelper
import app.offer.OfferBanner
import app.offer.cache.OfferBannerCache
import com.alrebex.AdError
import com.alrebex.AdSdk
import org.json.JSONArray
import sdk.AdInfo
import sdk.AdLoader

/**
 * One banner load for a unit: the unit's cached offer while it is within the unit's cache time,
 * else the ad server's first offer, which is cached. The listener hears the banner ad, or the
 * failure, on the main thread.
 */
internal class BannerFetchTask(
    context: Context,
    private val unitId: String,
    price: Double,
    private val adListener: AdLoader.BannerListener
) : AdDispatchBase(unitId, price) {

    /**
     * One id per task, shared by the dispatched request, the saved offer and the banner's event
     * reports.
     */
    private val requestId = newRequestId()

    override fun adType(): Int = 2

    fun fetch() {
        loadAd()
        if (!AdSdk.isInitialized()) return fail(AdError.sdkNotInit())
        val cached = OfferBannerCache.getOfferBannerForUnit(unitId)
        // cacheTime is in seconds. With 600, an offer saved 599,000 ms ago is reused, and one
        // saved 600,000 ms ago is fetched again.
        if (cached != null && System.currentTimeMillis() - cached.cacheTime < config().cacheTime * 1000) {
            return succeed(cached)
        }
        dispatchLoad(requestId)
    }

    override fun onDataReceived(what: String, json: String) {
        val offers = JSONArray(json)
        if (offers.length() == 0) return fail(AdError.invalidOffer())
        val offer = OfferBanner().apply {
            parse(offers.getJSONObject(0))
            setUnitId(this@BannerFetchTask.unitId)
            setRequestId(this@BannerFetchTask.requestId)
        }
        // An offer without an id is rejected before caching, so the cache never keeps it.
        if (offer.offerId.isEmpty()) return fail(AdError.invalidOffer())
        // Saved before success is reported, so the next fetch within the cache time reuses this
        // offer.
        OfferBannerCache.saveOfferBanner(offer)
        succeed(offer)
    }

    override fun onError(what: String, error: AdError) = fail(error)

    private fun succeed(offer: OfferBanner) {
        val banner = RXBannerAd(requestId, offer, template().id.toString())
        ThreadPoolHelper.post { adListener.onAdLoaded(AdInfo(unitId), banner) }
    }

    private fun fail(error: AdError) {
        ThreadPoolHelper.post { adListener.onLoadFailed(AdInfo(unitId), error) }
    }
}
