/*
 * Declares one load call per ad format, each taking a unit id and a listener for that format.
 * Formats that build views take a Context, splash loads take a timeout, and native loads take a
 * request count. Each format's listener gets its own loaded type, so a caller never casts the
 * result. Where there is a bidFloor overload, the plain overload differs only by leaving the bid
 * floor out.
 */
package sdk

import android.content.Context
import ads.nativead.NativeAdRenderer
import bannerad.BannerAd
import com.alrebex.AdError
import flowicon.FlowIconAd
import nativeiconapi.RXNativeIconAd
import interstitial.InterstitialAd
import rewardvideo.RewardVideoAd
import splash.SplashAd

/**
 * The ad SDK's loader: one load per format, with and without a bid floor. RxAdLoader is the facade
 * that AdSdk.getAdManager() hands out; each format's loader plug-in implements it too. A format's
 * listener gets onLoadFailed, or the loaded callback that the format gives it.
 */
interface AdLoader {

    /**
     * Only banner, interstitial, reward video, splash and native loads have a bidFloor overload;
     * native icon and flow icon loads come in the plain form only.
     */
    fun loadBanner(context: Context, unitId: String, bidFloor: Double, adListener: BannerListener)

    fun loadBanner(context: Context, unitId: String, adListener: BannerListener)

    fun loadNativeIcon(unitId: String, adListener: NativeIconListener)

    fun loadInterstitial(unitId: String, bidFloor: Double, adListener: InterstitialListener)

    fun loadInterstitial(unitId: String, adListener: InterstitialListener)

    fun loadRewardVideo(unitId: String, bidFloor: Double, adListener: RewardVideoListener)

    fun loadRewardVideo(unitId: String, adListener: RewardVideoListener)

    fun loadSplash(unitId: String, timeout: Int, bidFloor: Double, adListener: SplashListener)

    fun loadSplash(unitId: String, timeout: Int, adListener: SplashListener)

    /**
     * requestNum sets how many ads one native load asks for, which is why the native listener
     * receives lists instead of single values.
     */
    fun loadNative(context: Context, unitId: String, requestNum: Int, bidFloor: Double, adListener: NativeListener)

    fun loadNative(context: Context, unitId: String, requestNum: Int, adListener: NativeListener)

    fun loadFlowIcon(unitId: String, adListener: FlowIconListener)

    interface BannerListener {
        // Every listener's callbacks, failure included, carry the AdInfo of the unit, so a caller
        // can match a result to its load even while several units load at once.
        fun onLoadFailed(adInfo: AdInfo, error: AdError)

        fun onAdLoaded(adInfo: AdInfo, bannerAd: BannerAd)
    }

    interface NativeIconListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)

        fun onAdLoaded(adInfo: AdInfo, nativeIconAd: RXNativeIconAd)
    }

    interface InterstitialListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)

        fun onAdLoaded(adInfo: AdInfo, ad: InterstitialAd)
    }

    interface RewardVideoListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)

        fun onAdLoaded(adInfo: AdInfo, ad: RewardVideoAd)
    }

    /** onAdTimeout: no offer came within the load's timeout; a later result is not reported. */
    interface SplashListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)

        fun onAdLoaded(adInfo: AdInfo, splashAd: SplashAd)

        fun onAdTimeout(adInfo: AdInfo)
    }

    /** A native load asks for several ads, so it fails with one error per ad. */
    interface NativeListener {
        fun onLoadFailed(adInfo: AdInfo, errors: List<AdError>)

        fun onAdLoaded(adInfo: AdInfo, ads: List<NativeAdRenderer>)
    }

    interface FlowIconListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)

        fun onAdLoaded(adInfo: AdInfo, flowIconAd: FlowIconAd)
    }
}
