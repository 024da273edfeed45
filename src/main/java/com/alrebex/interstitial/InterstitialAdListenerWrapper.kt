/*
 * Forwards the player's lifecycle callbacks to an optional show listener, tagging each with the
 * fixed AdInfo given at construction. It also evicts the offer from InterstitialCache once it is
 * shown or fails. Calls made before setListener reach only the base class.
 */
package com.alrebex.interstitial

import app.offer.OfferVideo
import app.offer.cache.InterstitialCache
import com.alrebex.AdError
import com.alrebex.playercommon.business.BaseAdListener
import interstitial.InterstitialAdShowListener
import sdk.AdInfo

internal class InterstitialAdListenerWrapper(private val adInfo: AdInfo) : BaseAdListener() {


    /**
     * Stays null until setListener is called, so earlier callbacks are not forwarded.
     */
    private var listener: InterstitialAdShowListener? = null

    fun setListener(listener: InterstitialAdShowListener) {
        this.listener = listener
    }

    override fun onAdShow(offer: OfferVideo?) {
        super.onAdShow(offer)
        listener?.onAdShown(adInfo)
        // After a show, the offer is passed to InterstitialCache.removeInterstitial, the same
        // call the loader makes on an expired entry.
        InterstitialCache.removeInterstitial(offer)
    }

    override fun onAdStart(offer: OfferVideo?, callback: () -> Unit) {
        super.onAdStart(offer, callback)
        listener?.onAdClick(adInfo)

    }

    override fun isPreloadEnabled(): Boolean {
        return false
    }

    override fun onAdClosed(offer: OfferVideo?) {
        super.onAdClosed(offer)
        listener?.onAdClosed(adInfo)
    }

    override fun onAdError(offer: OfferVideo?, error: AdError) {
        super.onAdError(offer, error)
        listener?.onAdShowFailed(adInfo, error)
        // Unlike onAdShow, a null offer is skipped here rather than passed to the cache.
        offer?.let { InterstitialCache.removeInterstitial(it) }
    }

}
