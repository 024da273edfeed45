package com.alrebex.splash

import ba.AdInfo2
import ba.BannerAdListener
import com.alrebex.AdError2
import ja.SplashAd

/**
 * Passes every load callback through to the wrapped listener unchanged, adding nothing and
 * dropping nothing.
 */
class SplashListenerDelegate(private val listener: BannerAdListener.SplashLoadListener) : BannerAdListener.SplashLoadListener {

    override fun onLoadFailure(adInfo: AdInfo2, error: AdError2) {
        listener.onLoadFailure(adInfo, error)
    }

    override fun onLoadSuccess(adInfo: AdInfo2, splashAd: SplashAd) {
        listener.onLoadSuccess(adInfo, splashAd)
    }

    override fun onAdEvent(adInfo: AdInfo2) {
        listener.onAdEvent(adInfo)
    }

}
