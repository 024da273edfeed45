package com.alrebex.nativead

import android.content.Context
import app.offer.IcaEntity
import app.offer.cache.OfferNativeCache
import com.alrebex.AdSdk
import adapi.AdInfo2
import adapi.AdListeners.BannerAdListener
import com.alrebex.AdError2
import com.alrebex.AdInitializer
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tracking.EventTracker

class NativeAdLoader2(
    private val context: Context,
    private val unitId: String,
    bidFloor: Double,
    private val loadListener: BannerAdListener
) : AdSdk(unitId, bidFloor) {

    private val isCallbackTimeout = AtomicBoolean(false)
    private val rxAdInfo by lazy { AdInfo2(unitId) }

    private var requestIdList: MutableList<String> = ArrayList()
    private val nativeAdList = ArrayList<RXNativeView>()
    private var requestNum: Int = 1
    private val errorList = ArrayList<AdError2>()

    /**
     * Clamps the value to the range 1..5. For example, 8 becomes 5 and 0 becomes 1.
     */
    fun setRequestNum(num: Int = 1): NativeAdLoader2 {
        requestNum = when {
            num > 5 -> 5
            num < 1 -> 1
            else -> num
        }
        return this
    }

    override fun onTimeout() {
        // Set first, so responses that arrive later are not added to nativeAdList and doFinish
        // does not fire a second callback.
        isCallbackTimeout.set(true)
        // A timeout error is recorded only for ids that have no view yet. Ids already served from
        // cache or network are not reported.
        requestIdList.forEach { reqId ->
            if (nativeAdList.none { it.getRequestId() == reqId }) {
                recordError(AdError2.ErrorCode.timeout(), reqId, true)
            }
        }
        if (nativeAdList.isNotEmpty()) {
            setState(1)
            loadListener.onLoadSuccess(rxAdInfo, nativeAdList)
        } else {
            setState(2)
            loadListener.onLoadFailure(rxAdInfo, errorList)
        }
    }

    override fun startLoad() {
        super.startLoad()
        // Every request id is created and recorded here, before any early return, because the
        // failure paths below index requestIdList for each of the requestNum slots.
        repeat(requestNum) {
            val reqId = requestId
            requestIdList.add(reqId)
            EventTracker.track(
                "rx_load_native",
                unitId,
                adConfig.sdk().toString(),
                null,
                reqId,
                null as Map<String, Any>?
            )
        }

        if (!AdInitializer.isInit) {
            setState(2)
            repeat(requestNum) {
                recordError(AdError2.ErrorCode.notInit(), requestIdList[it], false)
            }
            loadListener.onLoadFailure(rxAdInfo, errorList)
            return
        }

        // State 3 means a load is already in progress
        if (systemState == 3) {
            setState(2)
            repeat(requestNum) {
                recordError(AdError2.ErrorCode.isLoading(), requestIdList[it], false)
            }
            loadListener.onLoadFailure(rxAdInfo, errorList)
            return
        }

        setState(3)
        delayLoadTimeout(10000)

        val cacheOffers = getCacheOffers()
        val callbackCacheOffer = cacheOffers?.filter { it.isAvailable(pkg.config()) }
        if (callbackCacheOffer != null) {
            // If the cached offers satisfy the requested quantity
            if (callbackCacheOffer.size >= requestNum) {
                for (index in 0 until requestNum) {
                    val offer = callbackCacheOffer[index]
                    val reqId = requestIdList[index]
                    EventTracker.track(
                        "rx_load_native_success",
                        unitId,
                        adConfig.sdk().toString(),
                        offer.dspInfo(),
                        reqId,
                        linkedMapOf<String, Any>("is_cache" to true)
                    )
                    nativeAdList.add(RXNativeView(reqId, offer, context))
                }
                cancelTimeoutTask()
                setState(1)
                loadListener.onLoadSuccess(rxAdInfo, nativeAdList)
                return
            } else {
                // If the number of cached offers is insufficient, make an http request to supplement it.
                for (index in callbackCacheOffer.indices) {
                    val offer = callbackCacheOffer[index]
                    val reqId = requestIdList[index]
                    EventTracker.track(
                        "rx_load_native_success",
                        unitId,
                        adConfig.sdk().toString(),
                        offer.dspInfo(),
                        reqId,
                        linkedMapOf<String, Any>("is_cache" to true)
                    )
                    nativeAdList.add(RXNativeView(reqId, offer, context))
                }
                // Supplement the remaining numbers.
                requestCount = requestNum - callbackCacheOffer.size
                for (index in 0 until requestNum - callbackCacheOffer.size) {
                    val reqId = requestIdList[callbackCacheOffer.size + index]
                    httpRequest(reqId)
                }
            }
        }
        if (cacheOffers == null) {
            requestCount = requestNum
            for (index in 0 until requestCount) {
                val reqId = requestIdList[index]
                httpRequest(reqId)
            }
        }
        super.setState(3)
    }

    private var requestCount = 0
    private fun doFinish() {
        requestCount -= 1
        // The listener is called only once the last outstanding request has finished, and only if
        // onTimeout has not already reported.
        if (requestCount == 0) {
            cancelTimeoutTask()
            if (!isCallbackTimeout.get()) {
                if (nativeAdList.size != 0) {
                    setState(1)
                    loadListener.onLoadSuccess(rxAdInfo, nativeAdList)
                } else {
                    setState(2)
                    loadListener.onLoadFailure(rxAdInfo, errorList)
                }
            }
        }
    }

    private fun getCacheOffers(): List<IcaEntity>? = OfferNativeCache.getNativesForUnit(unitId)


    @Throws(JSONException::class)
    override fun handleResponse(reqId: String, response: String) {
        // Only the first element of the response array is used. A malformed body throws
        // JSONException to the caller, and doFinish is not reached.
        val offerJsonObj = JSONArray(response).get(0) as JSONObject
        val offer = IcaEntity(
            unitId + offerJsonObj.optString("id") + System.currentTimeMillis()
        ).apply {
            parseJson(offerJsonObj)
            setUnitId(unitId)
            setRequestId(reqId)
        }
        if (offer.isValid()) {
            // The offer is cached even after a timeout, so a later startLoad can serve it from
            // OfferNativeCache.
            OfferNativeCache.saveNative(offer)
            EventTracker.track(
                "rx_load_native_success", unitId,
                adConfig.sdk().toString(),
                offer.dspInfo(),
                reqId,
                linkedMapOf<String, Any>("is_cache" to false)
            )
            if (!isCallbackTimeout.get()) {
                nativeAdList.add(RXNativeView(reqId, offer, context))
            }
        } else {
            recordError(AdError2.ErrorCode.offerInvalid(), reqId, false)
        }
        doFinish()
    }

    override fun handleError(requestId: String, error: AdError2) {
        recordError(error, requestId, false)
        doFinish()
    }

    private fun recordError(error: AdError2, requestId: String, isTimeout: Boolean) {
        // errorList is what onLoadFailure receives, so every recorded error is part of the failure
        // callback.
        errorList.add(error)
        if (isTimeout) {
            EventTracker.track(
                "rx_load_native_timeout",
                unitId,
                adConfig.sdk().toString(),
                null,
                requestId,
                error.toString()
            )
        } else {
            EventTracker.track(
                "rx_load_native_failure",
                unitId,
                adConfig.sdk().toString(),
                null,
                requestId,
                error.toString()
            )
        }
    }

    override fun getAdFormat(): Int {
        return 42
    }

}
