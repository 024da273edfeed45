package com.alrebex.reward

import sdkapi.BannerAdLoaderBase
import sdkapi.SdkAd

internal class RewardVideoLoader : BannerAdLoaderBase() {

    override fun loadAd(unitId: String, price: Double, adListener: SdkAd.BannerAdListener) {
        RewardVideoLoadTask(unitId, price, adListener).load()
    }

    override fun loadAd(unitId: String, adListener: SdkAd.BannerAdListener) {
        // Without a price, the load goes through the priced overload with 0.0.
        loadAd(unitId, 0.0, adListener)
    }
}
