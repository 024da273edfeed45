/*
 * Creates a new RewardVideoLoadTask for every load call and starts it; the overload without a
 * price passes 0.0.
 */
package com.alrebex.reward

import ba.AdLoaderBase
import sdk.AdLoader

internal class RewardVideoLoader : AdLoaderBase() {

    override fun loadAd(unitId: String, price: Double, adListener: AdLoader.RewardVideoListener) {
        RewardVideoLoadTask(unitId, price, adListener).loadAd()
    }

    override fun loadAd(unitId: String, adListener: AdLoader.RewardVideoListener) {
        loadAd(unitId, 0.0, adListener)
    }
}
