package sdk

import android.content.Context
import ads.nativead.NativeAdRenderer
import bannerad.BannerAd
import com.alrebex.AdError
import nativeiconapi.RXNativeIconAd

/**
 * The ad SDK's loader: one load per format, with and without a bid floor. RxAdLoader is the facade
 * that AdSdk.getAdManager() hands out; each format's loader plug-in implements it too. A format's
 * listener gets onLoadFailed, and its loaded callback from that format's code.
 */
interface BannerAdListener {

    fun loadBanner(context: Context, unitId: String, bidFloor: Double, adListener: BannerListener)

    fun loadBanner(context: Context, unitId: String, adListener: BannerListener)

    fun loadNativeIcon(unitId: String, adListener: NativeIconListener)

    fun loadInterstitial(unitId: String, bidFloor: Double, adListener: InterstitialListener)

    fun loadInterstitial(unitId: String, adListener: InterstitialListener)

    fun loadRewardVideo(unitId: String, bidFloor: Double, adListener: RewardVideoListener)

    fun loadRewardVideo(unitId: String, adListener: RewardVideoListener)

    fun loadSplash(unitId: String, timeout: Int, bidFloor: Double, adListener: SplashListener)

    fun loadSplash(unitId: String, timeout: Int, adListener: SplashListener)

    fun loadNative(context: Context, unitId: String, requestNum: Int, bidFloor: Double, adListener: NativeListener)

    fun loadNative(context: Context, unitId: String, requestNum: Int, adListener: NativeListener)

    fun loadFlowIcon(unitId: String, adListener: FlowIconListener)

    interface BannerListener {
        fun onLoaded(adInfo: AdInfo, bannerAd: BannerAd)

        fun onLoadFailed(adInfo: AdInfo, error: AdError)
    }

    interface NativeIconListener {
        fun onLoaded(adInfo: AdInfo, nativeIconAd: RXNativeIconAd)

        fun onLoadFailed(adInfo: AdInfo, error: AdError)
    }

    interface InterstitialListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)
    }

    interface RewardVideoListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)
    }

    interface SplashListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)
    }

    /** A native load asks for several ads, so it fails with one error per ad. */
    interface NativeListener {
        fun onLoaded(adInfo: AdInfo, ads: List<NativeAdRenderer>)

        fun onLoadFailed(adInfo: AdInfo, errors: List<AdError>)
    }

    interface FlowIconListener {
        fun onLoadFailed(adInfo: AdInfo, error: AdError)
    }
}
