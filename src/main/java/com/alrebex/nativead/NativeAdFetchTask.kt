/*
 * Loads between one and five native ads for one unit and hands them to a NativeListener as
 * RXNativeView objects. loadAd gives each requested slot its own request id. It fills as many
 * slots as it can from fresh offers in OfferNativeCache and sends the rest through the base's
 * dispatchLoad. Each network answer arrives in onDataReceived or onError, and both end in
 * doFinish. requestCount counts the outstanding network requests, and the listener is called when
 * it reaches zero, or by onTimeout if the timer started in loadAd fires first. setRequestNum must
 * be called before loadAd to ask for more than one ad.
 */
package com.alrebex.nativead

import android.content.Context
import ads.dispatch.AdDispatchBase
import app.offer.OfferNative
import app.offer.SettingEntity
import app.offer.cache.OfferNativeCache
import com.alrebex.AdSdk
import sdk.AdInfo
import sdk.AdLoader.NativeListener
import com.alrebex.AdError
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import tracking.EventTracker

/**
 * bidFloor is passed only to AdDispatchBase; this class keeps no copy of it.
 */
class NativeAdFetchTask(
    private val context: Context,
    private val unitId: String,
    bidFloor: Double,
    private val loadListener: NativeListener
) : AdDispatchBase(unitId, bidFloor) {

    /**
     * Set once by onTimeout and never reset. After it is set, doFinish and onDataReceived still
     * run, but they only cache offers and never call the listener again.
     */
    private val isCallbackTimeout = AtomicBoolean(false)
    /**
     * One AdInfo is passed to every listener callback; lazy creates it on first access.
     */
    private val adInfo by lazy { AdInfo(unitId) }

    /**
     * Holds one id per requested slot, in slot order: slot i is served either by the i-th fresh
     * cached offer or by the network request sent with requestIdList[i].
     */
    private var requestIdList: MutableList<String> = ArrayList()
    /**
     * Views collected for the listener. Each view carries its request id, which onTimeout matches
     * against requestIdList.
     */
    private val nativeAdList = ArrayList<RXNativeView>()
    /**
     * Number of ads to load. setRequestNum keeps it in 1..5, and loadAd creates this many request
     * ids.
     */
    private var requestNum: Int = 1
    /**
     * Errors passed to onLoadFailed. They build up across the cache, network and timeout paths.
     */
    private val errorList = ArrayList<AdError>()

    /**
     * Clamps the value to the range 1..5. For example, 8 becomes 5 and 0 becomes 1.
     */
    fun setRequestNum(num: Int = 1): NativeAdFetchTask {
        requestNum = when {
            num > 5 -> 5
            num < 1 -> 1
            else -> num
        }
        // Returns the task so the call can be chained before loadAd.
        return this
    }

    /**
     * Called by the base when the timer started in loadAd runs out before doFinish cancels it.
     * Whatever views are already in nativeAdList are reported as a success, even if there are
     * fewer than requestNum; only an empty list is a failure.
     */
    override fun onTimeout() {
        // Set first, so responses that arrive later are not added to nativeAdList and doFinish
        // does not fire a second callback.
        isCallbackTimeout.set(true)
        // A timeout error is recorded only for ids that have no view yet. Ids already served from
        // cache or network are not reported.
        requestIdList.forEach { reqId ->
            if (nativeAdList.none { it.getRequestId() == reqId }) {
                recordError(AdError.requestFailed("timeout"), reqId, true)
            }
        }
        if (nativeAdList.isNotEmpty()) {
            setLoadState(1)
            loadListener.onAdLoaded(adInfo, nativeAdList)
        } else {
            setLoadState(2)
            loadListener.onLoadFailed(adInfo, errorList)
        }
    }

    /**
     * Example with requestNum 3 and two fresh cached offers: slots 0 and 1 get cached views at
     * once, requestCount becomes 1, and one network request goes out with requestIdList[2]. The
     * listener then fires from doFinish when that request answers.
     */
    override fun loadAd() {
        super.loadAd()
        // Every request id is created and recorded here, before any early return, because the
        // failure paths below index requestIdList for each of the requestNum slots.
        repeat(requestNum) {
            val reqId = newRequestId()
            requestIdList.add(reqId)
            // One rx_load_native event is tracked per slot before the SDK and in-progress checks,
            // so loads that are rejected are counted too.
            EventTracker.track(
                "rx_load_native",
                unitId,
                template().id.toString(),
                null,
                reqId,
                null
            )
        }

        // Without SDK init every slot gets sdkNotInit, and the timeout is never started.
        if (!AdSdk.isInitialized()) {
            setLoadState(2)
            repeat(requestNum) {
                recordError(AdError.sdkNotInit(), requestIdList[it], false)
            }
            loadListener.onLoadFailed(adInfo, errorList)
            return
        }

        // State 3 means a load is already in progress
        if (loadState == 3) {
            repeat(requestNum) {
                recordError(AdError.loadInProgress(), requestIdList[it], false)
            }
            loadListener.onLoadFailed(adInfo, errorList)
            return
        }

        // Marking the load as in progress before the cache check makes a second loadAd call during
        // this one fail with loadInProgress.
        setLoadState(3)
        // The timer is cancelled by the full cache hit below or by doFinish when the last request
        // ends; otherwise onTimeout reports.
        startTimeout(10000)

        // Null means the cache has nothing for this unit. A non-null list can still lose every
        // offer to the isAvailable filter.
        val cacheOffers = getCacheOffers()
        // Only offers still within the setting's cache time are used, and their order decides
        // which slot each one serves.
        val callbackCacheOffer = cacheOffers?.filter { it.isAvailable(config()) }
        if (callbackCacheOffer != null) {
            // If the cached offers satisfy the requested quantity
            if (callbackCacheOffer.size >= requestNum) {
                // Only the first requestNum fresh offers are used.
                for (index in 0 until requestNum) {
                    val offer = callbackCacheOffer[index]
                    val reqId = requestIdList[index]
                    EventTracker.track(
                        "rx_load_native_success",
                        unitId,
                        template().id.toString(),
                        offer.offerId,
                        reqId,
                        linkedMapOf<String, Any>("is_cache" to true)
                    )
                    nativeAdList.add(RXNativeView(reqId, offer, context))
                }
                // Every slot came from the cache, so the timer is cancelled and the listener is
                // called directly, without going through doFinish.
                cancelTimeout()
                setLoadState(1)
                loadListener.onAdLoaded(adInfo, nativeAdList)
                return
            } else {
                // If the number of cached offers is insufficient, make an http request to supplement it.
                for (index in callbackCacheOffer.indices) {
                    val offer = callbackCacheOffer[index]
                    val reqId = requestIdList[index]
                    EventTracker.track(
                        "rx_load_native_success",
                        unitId,
                        template().id.toString(),
                        offer.offerId,
                        reqId,
                        linkedMapOf<String, Any>("is_cache" to true)
                    )
                    nativeAdList.add(RXNativeView(reqId, offer, context))
                }
                // Supplement the remaining numbers.
                requestCount = requestNum - callbackCacheOffer.size
                // Network slots start after the cached ones. With requestNum 4 and one cached
                // offer, requests go out for requestIdList[1], [2] and [3], and requestCount is 3.
                for (index in 0 until requestNum - callbackCacheOffer.size) {
                    val reqId = requestIdList[callbackCacheOffer.size + index]
                    dispatchLoad(reqId)
                }
            }
        }
        // When the cache returned nothing for the unit, every slot goes to the network. A non-null
        // list that is entirely stale goes through the branch above, where size 0 also sends every
        // slot.
        if (cacheOffers == null) {
            requestCount = requestNum
            for (index in 0 until requestCount) {
                val reqId = requestIdList[index]
                dispatchLoad(reqId)
            }
        }
        // The state stays at in progress; doFinish or onTimeout sets the result later.
        setLoadState(3)
    }

    /**
     * Number of network requests still outstanding for the current load. loadAd sets it before any
     * dispatch, and doFinish counts it down.
     */
    private var requestCount = 0
    /**
     * Each network answer reaches here once, through onDataReceived or onError. Example:
     * requestCount 2 becomes 1 after the first answer and 0 after the second, and only the second
     * one reports.
     */
    private fun doFinish() {
        requestCount -= 1
        // The listener is called only once the last outstanding request has finished, and only if
        // onTimeout has not already reported.
        if (requestCount == 0) {
            cancelTimeout()
            if (!isCallbackTimeout.get()) {
                if (nativeAdList.size != 0) {
                    setLoadState(1)
                    loadListener.onAdLoaded(adInfo, nativeAdList)
                } else {
                    setLoadState(2)
                    loadListener.onLoadFailed(adInfo, errorList)
                }
            }
        }
    }

    /**
     * Returns the cache's offers for this unit unfiltered; loadAd applies isAvailable to them.
     */
    private fun getCacheOffers(): List<OfferNative>? = OfferNativeCache.getNativesForUnit(unitId)


    /**
     * The offer id joins unitId, the JSON id and the current time in milliseconds, so the same
     * server offer received twice gets two different ids. Unit u1, id 77 at time 1000 gives
     * u1771000.
     */
    @Throws(JSONException::class)
    override fun onDataReceived(reqId: String, response: String) {
        // Only the first element of the response array is used. A malformed body throws
        // JSONException, which the base reports through onError.
        val offerJsonObj = JSONArray(response).getJSONObject(0)
        val offer = OfferNative(
            unitId + offerJsonObj.optString("id") + System.currentTimeMillis()
        ).apply {
            parse(offerJsonObj)
            setUnitId(this@NativeAdFetchTask.unitId)
            setRequestId(reqId)
        }
        // An offer without an id or an image is dropped and recorded as invalidOffer for this
        // request.
        if (offer.isValid()) {
            // The offer is cached even after a timeout, so a later startLoad can serve it from
            // OfferNativeCache.
            OfferNativeCache.saveNative(offer)
            EventTracker.track(
                "rx_load_native_success", unitId,
                template().id.toString(),
                offer.offerId,
                reqId,
                linkedMapOf<String, Any>("is_cache" to false)
            )
            // After a timeout the view is not added, because the listener has already received
            // nativeAdList.
            if (!isCallbackTimeout.get()) {
                nativeAdList.add(RXNativeView(reqId, offer, context))
            }
        } else {
            recordError(AdError.invalidOffer(), reqId, false)
        }
        // Called on both branches, so requestCount falls for valid and invalid answers alike.
        doFinish()
    }

    /**
     * A network failure for one request: the error joins errorList and the request counts as
     * finished.
     */
    override fun onError(requestId: String, error: AdError) {
        recordError(error, requestId, false)
        doFinish()
    }

    /**
     * isTimeout only picks the tracked event name, rx_load_native_timeout or
     * rx_load_native_failure. Both events carry the error's text.
     */
    private fun recordError(error: AdError, requestId: String, isTimeout: Boolean) {
        // errorList is what onLoadFailure receives, so every recorded error is part of the failure
        // callback.
        errorList.add(error)
        if (isTimeout) {
            EventTracker.track(
                "rx_load_native_timeout",
                unitId,
                template().id.toString(),
                null,
                requestId,
                error.toString()
            )
        } else {
            EventTracker.track(
                "rx_load_native_failure",
                unitId,
                template().id.toString(),
                null,
                requestId,
                error.toString()
            )
        }
    }

    override fun adType(): Int {
        return 42
    }

}

/** Whether the server's offer can be shown: it names an offer and an image. */
private fun OfferNative.isValid(): Boolean = offerId.isNotEmpty() && imageUrl.isNotEmpty()

/** Whether a cached offer is still within the unit's cache time. */
private fun OfferNative.isAvailable(setting: SettingEntity): Boolean =
    System.currentTimeMillis() - cacheTime < setting.cacheTime * 1000
