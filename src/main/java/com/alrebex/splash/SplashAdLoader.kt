package com.alrebex.splash

import ba.BannerAdLoaderBase
import sdk.BannerAdListener
import app.network.ThreadPoolHelper

class SplashAdLoader : BannerAdLoaderBase() {

    private fun requestAd(unitId: String, timeoutMillis: Int, price: Double, adListener: BannerAdListener.SplashListener) {
        val loadTask = SplashLoadTask(unitId, timeoutMillis, price, SplashListenerDelegate(adListener))
        loadTask.loadAd()
    }

    override fun loadAd(unitId: String, timeoutMillis: Int, price: Double, adListener: BannerAdListener.SplashListener) {
        // The request runs as a ThreadPoolHelper task instead of on the caller's thread.
        ThreadPoolHelper.execute {
            requestAd(unitId, timeoutMillis, price, adListener)
        }
    }

    override fun loadAd(unitId: String, timeoutMillis: Int, adListener: BannerAdListener.SplashListener) {
        // Without a price the request carries 0.0.
        loadAd(unitId, timeoutMillis, price = 0.0, adListener)
    }

}
