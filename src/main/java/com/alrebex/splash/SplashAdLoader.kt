/*
 * Starts splash ad loads off the caller's thread: each loadAd call queues a job on
 * ThreadPoolHelper that builds a SplashLoadTask with the listener wrapped in
 * SplashListenerDelegate and runs its load.
 */
package com.alrebex.splash

import ba.AdLoaderBase
import sdk.AdLoader
import app.network.ThreadPoolHelper

class SplashAdLoader : AdLoaderBase() {

    private fun requestAd(unitId: String, timeoutMillis: Int, price: Double, adListener: AdLoader.SplashListener) {
        val loadTask = SplashLoadTask(unitId, timeoutMillis, price, SplashListenerDelegate(adListener))
        loadTask.loadAd()
    }

    override fun loadAd(unitId: String, timeoutMillis: Int, price: Double, adListener: AdLoader.SplashListener) {
        ThreadPoolHelper.execute {
            requestAd(unitId, timeoutMillis, price, adListener)
        }
    }

    override fun loadAd(unitId: String, timeoutMillis: Int, adListener: AdLoader.SplashListener) {
        // The overload without a price loads with a price of 0.0.
        loadAd(unitId, timeoutMillis, price = 0.0, adListener)
    }

}
