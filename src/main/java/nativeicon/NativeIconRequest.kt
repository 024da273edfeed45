/*
 * load checks that the SDK is initialized and looks in the unit's cache before dispatching; a
 * dispatched reply comes back through onDataReceived or onError. Every outcome is posted through
 * ThreadPoolHelper.post, and each success wraps the offer in a new icon ad tied to this request's
 * id.
 */
package nativeicon

import ads.dispatch.AdDispatchBase
import app.network.ThreadPoolHelper
import app.offer.OfferNativeIcon
import app.offer.cache.OfferNativeIconCache
import com.alrebex.AdError
import com.alrebex.AdSdk
import sdk.AdInfo
import sdk.AdLoader

/**
 * One native icon load for a unit: the unit's cached icon while it is within the unit's cache time,
 * else the ad server's first offer, which is cached. The listener hears the icon ad, or the
 * failure, on the main thread.
 */
internal class NativeIconRequest(
    private val unitId: String,
    bidFloor: Double,
    private val listener: AdLoader.NativeIconListener
) : AdDispatchBase(unitId, bidFloor) {

    /**
     * One id per request, shared by the dispatch and by the ad handed to the listener.
     */
    private val requestId = newRequestId()

    override fun adType(): Int = 4

    fun load() {
        loadAd()
        // Fails before the cache check when the SDK is not initialized.
        if (!AdSdk.isInitialized()) return fail(AdError.sdkNotInit())
        val cached = OfferNativeIconCache.getNativeIconForUnit(unitId)
        // A cached icon is reused only within the unit's configured cache time; otherwise a fresh
        // load is dispatched.
        if (cached != null && cached.isCacheValid(config().cacheTime)) return succeed(cached)
        dispatchLoad(requestId)
    }

    override fun onDataReceived(what: String, json: String) {
        val offer = OfferNativeIcon.fromJson(unitId, json)
        // An offer whose params are invalid is neither cached nor delivered.
        if (!offer.isParamsValid()) return fail(AdError.invalidOffer())
        OfferNativeIconCache.saveNativeIcon(offer)
        succeed(offer)
    }

    override fun onError(what: String, error: AdError) = fail(error)

    private fun succeed(offer: OfferNativeIcon) {
        ThreadPoolHelper.post { listener.onAdLoaded(AdInfo(unitId), NativeIconAd(requestId, NativeIconInfo(offer))) }
    }

    private fun fail(error: AdError) {
        ThreadPoolHelper.post { listener.onLoadFailed(AdInfo(unitId), error) }
    }
}
