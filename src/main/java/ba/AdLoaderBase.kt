package ba

import android.content.Context
import sdk.BannerAdListener

/**
 * Base of the format loader plug-ins that RxAdLoader creates by class name. Each loadX of the
 * loader interface goes to the format's load or loadAd; a loader overrides those of its own
 * format, and any other format is refused.
 */
abstract class AdLoaderBase : BannerAdListener {

    open fun load(context: Context, unitId: String, price: Double, adListener: BannerAdListener.BannerListener): Unit =
        unsupported("banner")

    open fun load(context: Context, unitId: String, adListener: BannerAdListener.BannerListener) =
        load(context, unitId, 0.0, adListener)

    open fun loadAd(unitId: String, adListener: BannerAdListener.NativeIconListener): Unit = unsupported("native icon")

    open fun loadAd(unitId: String, price: Double, adListener: BannerAdListener.InterstitialListener): Unit =
        unsupported("interstitial")

    open fun loadAd(unitId: String, adListener: BannerAdListener.InterstitialListener) = loadAd(unitId, 0.0, adListener)

    open fun loadAd(unitId: String, price: Double, adListener: BannerAdListener.RewardVideoListener): Unit =
        unsupported("reward video")

    open fun loadAd(unitId: String, adListener: BannerAdListener.RewardVideoListener) = loadAd(unitId, 0.0, adListener)

    open fun loadAd(unitId: String, timeoutMillis: Int, price: Double, adListener: BannerAdListener.SplashListener): Unit =
        unsupported("splash")

    open fun loadAd(unitId: String, timeoutMillis: Int, adListener: BannerAdListener.SplashListener) =
        loadAd(unitId, timeoutMillis, 0.0, adListener)

    open fun loadAd(context: Context, unitId: String, requestNum: Int, price: Double, adListener: BannerAdListener.NativeListener): Unit =
        unsupported("native")

    open fun loadAd(context: Context, unitId: String, requestNum: Int, adListener: BannerAdListener.NativeListener) =
        loadAd(context, unitId, requestNum, 0.0, adListener)

    open fun loadAd(unitId: String, adListener: BannerAdListener.FlowIconListener): Unit = unsupported("flow icon")

    private fun unsupported(format: String): Nothing =
        throw UnsupportedOperationException("${javaClass.name} does not load $format ads")

    final override fun loadBanner(context: Context, unitId: String, bidFloor: Double, adListener: BannerAdListener.BannerListener) =
        load(context, unitId, bidFloor, adListener)

    final override fun loadBanner(context: Context, unitId: String, adListener: BannerAdListener.BannerListener) =
        load(context, unitId, adListener)

    final override fun loadNativeIcon(unitId: String, adListener: BannerAdListener.NativeIconListener) = loadAd(unitId, adListener)

    final override fun loadInterstitial(unitId: String, bidFloor: Double, adListener: BannerAdListener.InterstitialListener) =
        loadAd(unitId, bidFloor, adListener)

    final override fun loadInterstitial(unitId: String, adListener: BannerAdListener.InterstitialListener) = loadAd(unitId, adListener)

    final override fun loadRewardVideo(unitId: String, bidFloor: Double, adListener: BannerAdListener.RewardVideoListener) =
        loadAd(unitId, bidFloor, adListener)

    final override fun loadRewardVideo(unitId: String, adListener: BannerAdListener.RewardVideoListener) = loadAd(unitId, adListener)

    final override fun loadSplash(unitId: String, timeout: Int, bidFloor: Double, adListener: BannerAdListener.SplashListener) =
        loadAd(unitId, timeout, bidFloor, adListener)

    final override fun loadSplash(unitId: String, timeout: Int, adListener: BannerAdListener.SplashListener) =
        loadAd(unitId, timeout, adListener)

    final override fun loadNative(context: Context, unitId: String, requestNum: Int, bidFloor: Double, adListener: BannerAdListener.NativeListener) =
        loadAd(context, unitId, requestNum, bidFloor, adListener)

    final override fun loadNative(context: Context, unitId: String, requestNum: Int, adListener: BannerAdListener.NativeListener) =
        loadAd(context, unitId, requestNum, adListener)

    final override fun loadFlowIcon(unitId: String, adListener: BannerAdListener.FlowIconListener) = loadAd(unitId, adListener)
}
