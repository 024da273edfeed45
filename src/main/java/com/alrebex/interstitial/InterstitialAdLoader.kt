/*
 * Loads interstitial ads by starting an InterstitialLoadTask for the unit; the overload without a
 * price passes 0.0.
 */
package com.alrebex.interstitial

import ba.AdLoaderBase
import sdk.AdLoader

internal class InterstitialAdLoader : AdLoaderBase() {
    override fun loadAd(unitId: String, price: Double, adListener: AdLoader.InterstitialListener) {
        InterstitialLoadTask(unitId, price, adListener).loadAd()
    }

    override fun loadAd(unitId: String, adListener: AdLoader.InterstitialListener) {
        loadAd(unitId, 0.0, adListener)
    }
}
