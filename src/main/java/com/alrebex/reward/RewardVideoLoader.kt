package com.alrebex.reward

import ba.AdLoaderBase
import sdk.BannerAdListener

internal class RewardVideoLoader : AdLoaderBase() {

    override fun loadAd(unitId: String, price: Double, adListener: BannerAdListener.RewardVideoListener) {
        RewardVideoLoadTask(unitId, price, adListener).loadAd()
    }

    override fun loadAd(unitId: String, adListener: BannerAdListener.RewardVideoListener) {
        // Without a price, the load goes through the priced overload with 0.0.
        loadAd(unitId, 0.0, adListener)
    }
}
