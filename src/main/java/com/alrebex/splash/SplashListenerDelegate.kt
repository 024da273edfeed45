/*
 * Passes each load outcome (failure, success with its SplashAd, or timeout) straight to the
 * wrapped listener, adding no state or behaviour of its own.
 */
package com.alrebex.splash

import com.alrebex.AdError
import sdk.AdInfo
import sdk.AdLoader
import splash.SplashAd

class SplashListenerDelegate(private val listener: AdLoader.SplashListener) : AdLoader.SplashListener {

    override fun onLoadFailed(adInfo: AdInfo, error: AdError) {
        listener.onLoadFailed(adInfo, error)
    }

    override fun onAdLoaded(adInfo: AdInfo, splashAd: SplashAd) {
        listener.onAdLoaded(adInfo, splashAd)
    }

    override fun onAdTimeout(adInfo: AdInfo) {
        listener.onAdTimeout(adInfo)
    }

}
