package com.alrebex.interstitial

import ba.AdLoaderBase
import sdk.BannerAdListener

internal class InterstitialAdLoader : AdLoaderBase() {
    override fun loadAd(unitId: String, price: Double, adListener: BannerAdListener.InterstitialListener) {
        InterstitialLoader(unitId, price, adListener).loadAd()
    }

    override fun loadAd(unitId: String, adListener: BannerAdListener.InterstitialListener) {
        // Without a price, the ad loads with a price of 0.0.
        loadAd(unitId, 0.0, adListener)
    }
}
