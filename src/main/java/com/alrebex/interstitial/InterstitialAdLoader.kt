package com.alrebex.interstitial

import adbase.AdLoader
import adbase.AdLoaderBase

internal class InterstitialAdLoader : AdLoaderBase() {
    override fun loadAd(unitId: String, price: Double, adListener: AdLoader.LoadListener) {
        InterstitialLoader(unitId, price, adListener).loadAd()
    }

    override fun loadAd(unitId: String, adListener: AdLoader.LoadListener) {
        // Without a price, the ad loads with a price of 0.0.
        loadAd(unitId, 0.0, adListener)
    }
}
