package com.alrebex.interstitial

import api.AdInfo2
import app.offer.OfferVideo
import app.offer.cache.InterstitialCache
import callback.InterstitialAdListener
import com.alrebex.AdError2
import com.alrebex.playercommon.business.BaseAdListener

/**
 * Forwards player callbacks to the app's listener, reporting the fixed adInfo instead of the
 * offer. Callbacks are dropped until setListener is called.
 */
internal class InterstitialAdListenerWrapper(private val adInfo: AdInfo2) : BaseAdListener() {


    private var listener: InterstitialAdListener? = null

    fun setListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    override fun onAdShow(offer: OfferVideo?) {
        super.onAdShow(offer)
        listener?.onAdShow(adInfo)
        // After a show, the offer is passed to InterstitialCache.cacheInterstitialResult, the same
        // call the loader makes on an expired entry.
        InterstitialCache.cacheInterstitialResult(offer)
    }

    override fun onAdStart(offer: OfferVideo?, callback: () -> Unit) {
        super.onAdStart(offer, callback)
        listener?.onAdStart(adInfo)

    }

    /**
     * Interstitials never preload through the base listener.
     */
    override fun isPreloadEnabled(): Boolean {
        return false
    }

    override fun onAdClosed(offer: OfferVideo?) {
        super.onAdClosed(offer)
        listener?.onAdClosed(adInfo)
    }

    override fun onAdError(offer: OfferVideo?, error: AdError2) {
        super.onAdError(offer, error)
        listener?.onAdError(adInfo, error)
        // On error, the offer is passed to the cache only when present.
        offer?.let { InterstitialCache.cacheInterstitialResult(it) }
    }

}
