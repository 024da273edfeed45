package com.alrebex.splash

import ba.BannerAdListener
import ba.BannerAdLoaderBase
import app.network.ThreadPoolHelper

class SplashAdLoader : BannerAdLoaderBase() {

    private fun requestAd(unitId: String, timeoutMillis: Int, price: Double, adListener: BannerAdListener.SplashLoadListener) {
        val adLoaderProxy = SplashAdLoader2(unitId, timeoutMillis, price, SplashListenerDelegate(adListener))
        adLoaderProxy.load()
    }

    override fun loadAd(unitId: String, timeoutMillis: Int, price: Double, adListener: BannerAdListener.SplashLoadListener) {
        // The request runs as a ThreadPoolHelper task instead of on the caller's thread.
        ThreadPoolHelper.execute {
            requestAd(unitId, timeoutMillis, price, adListener)
        }
    }

    override fun loadAd(unitId: String, timeoutMillis: Int, adListener: BannerAdListener.SplashLoadListener) {
        // Without a price the request carries 0.0.
        loadAd(unitId, timeoutMillis, price = 0.0, adListener)
    }

}
