/*
 * Turns the AdLoader interface into hooks that subclasses can override. Every loadX is final and
 * routes to a load or loadAd overload, chosen by the listener type. Each unpriced hook calls its
 * priced twin with price 0.0, so a subclass that overrides only the priced hook serves both calls.
 * Hooks a subclass leaves alone throw UnsupportedOperationException.
 */
package ba

import android.content.Context
import sdk.AdLoader

/**
 * Base of the format loader plug-ins that RxAdLoader creates by class name. Each loadX of the
 * loader interface goes to the format's load or loadAd; a loader overrides those of its own
 * format, and any other format is refused.
 */
abstract class AdLoaderBase : AdLoader {

    /**
     * Banner hook; the other formats use loadAd overloads, told apart by their listener types.
     */
    open fun load(context: Context, unitId: String, price: Double, adListener: AdLoader.BannerListener): Unit =
        unsupported("banner")

    /**
     * Example: loadBanner(ctx, "u1", l) reaches here and then calls load(ctx, "u1", 0.0, l).
     */
    open fun load(context: Context, unitId: String, adListener: AdLoader.BannerListener) =
        load(context, unitId, 0.0, adListener)

    /**
     * Native icon and flow icon have no priced form, so these are their only hooks to override.
     */
    open fun loadAd(unitId: String, adListener: AdLoader.NativeIconListener): Unit = unsupported("native icon")

    open fun loadAd(unitId: String, price: Double, adListener: AdLoader.InterstitialListener): Unit =
        unsupported("interstitial")

    open fun loadAd(unitId: String, adListener: AdLoader.InterstitialListener) = loadAd(unitId, 0.0, adListener)

    open fun loadAd(unitId: String, price: Double, adListener: AdLoader.RewardVideoListener): Unit =
        unsupported("reward video")

    open fun loadAd(unitId: String, adListener: AdLoader.RewardVideoListener) = loadAd(unitId, 0.0, adListener)

    /**
     * timeoutMillis is passed on unchanged from loadSplash's timeout.
     */
    open fun loadAd(unitId: String, timeoutMillis: Int, price: Double, adListener: AdLoader.SplashListener): Unit =
        unsupported("splash")

    open fun loadAd(unitId: String, timeoutMillis: Int, adListener: AdLoader.SplashListener) =
        loadAd(unitId, timeoutMillis, 0.0, adListener)

    /**
     * requestNum is passed through unchanged; only the price is defaulted by the unpriced form.
     */
    open fun loadAd(context: Context, unitId: String, requestNum: Int, price: Double, adListener: AdLoader.NativeListener): Unit =
        unsupported("native")

    open fun loadAd(context: Context, unitId: String, requestNum: Int, adListener: AdLoader.NativeListener) =
        loadAd(context, unitId, requestNum, 0.0, adListener)

    open fun loadAd(unitId: String, adListener: AdLoader.FlowIconListener): Unit = unsupported("flow icon")

    /**
     * javaClass.name is the runtime subclass, so the message names the loader that refused. The
     * Nothing return type lets this call stand in for any hook's return type.
     */
    private fun unsupported(format: String): Nothing =
        throw UnsupportedOperationException("${javaClass.name} does not load $format ads")

    /**
     * Final, so a subclass cannot bypass the hooks; bidFloor becomes the hook's price.
     */
    final override fun loadBanner(context: Context, unitId: String, bidFloor: Double, adListener: AdLoader.BannerListener) =
        load(context, unitId, bidFloor, adListener)

    final override fun loadBanner(context: Context, unitId: String, adListener: AdLoader.BannerListener) =
        load(context, unitId, adListener)

    final override fun loadNativeIcon(unitId: String, adListener: AdLoader.NativeIconListener) = loadAd(unitId, adListener)

    final override fun loadInterstitial(unitId: String, bidFloor: Double, adListener: AdLoader.InterstitialListener) =
        loadAd(unitId, bidFloor, adListener)

    final override fun loadInterstitial(unitId: String, adListener: AdLoader.InterstitialListener) = loadAd(unitId, adListener)

    final override fun loadRewardVideo(unitId: String, bidFloor: Double, adListener: AdLoader.RewardVideoListener) =
        loadAd(unitId, bidFloor, adListener)

    final override fun loadRewardVideo(unitId: String, adListener: AdLoader.RewardVideoListener) = loadAd(unitId, adListener)

    final override fun loadSplash(unitId: String, timeout: Int, bidFloor: Double, adListener: AdLoader.SplashListener) =
        loadAd(unitId, timeout, bidFloor, adListener)

    final override fun loadSplash(unitId: String, timeout: Int, adListener: AdLoader.SplashListener) =
        loadAd(unitId, timeout, adListener)

    final override fun loadNative(context: Context, unitId: String, requestNum: Int, bidFloor: Double, adListener: AdLoader.NativeListener) =
        loadAd(context, unitId, requestNum, bidFloor, adListener)

    final override fun loadNative(context: Context, unitId: String, requestNum: Int, adListener: AdLoader.NativeListener) =
        loadAd(context, unitId, requestNum, adListener)

    final override fun loadFlowIcon(unitId: String, adListener: AdLoader.FlowIconListener) = loadAd(unitId, adListener)
}
