/*
 * Implements AdLoader by handing each ad-format request to a format-specific loader class that is
 * looked up by name at runtime, so a format works only when its class is on the classpath. Each
 * full-parameter method first reports an empty unit id through the listener. It then creates a new
 * delegate with Class.forName(...).newInstance(), casts it to AdLoader and calls the same method
 * on it. A missing class becomes an AdError.classNotFound() callback through handleLoadFailure,
 * while other throwables propagate to the caller. The overloads without a bid floor route through
 * the full methods, so they get the same checks.
 */
package ads.dispatch

import android.content.Context
import android.text.TextUtils
import com.alrebex.AdError
import sdk.AdInfo
import sdk.AdLoader
import sdk.AdLoader.BannerListener
import sdk.AdLoader.FlowIconListener
import sdk.AdLoader.InterstitialListener
import sdk.AdLoader.NativeIconListener
import sdk.AdLoader.NativeListener
import sdk.AdLoader.RewardVideoListener
import sdk.AdLoader.SplashListener

/**
 * 桥接层
 */
class RxAdLoader : AdLoader {

     /**
      * 处理加载过程中的异常
      *
      * 如果异常 e 是 ClassNotFoundException 或 NoClassDefFoundError，
      * 则调用 callFailureBlock 回调函数来处理；否则重新抛出该异常。
      *
      * @param e 发生的异常
      * @param callFailureBlock 当发生特定异常时的回调函数
      */
      private fun handleLoadFailure(e: Throwable, callFailureBlock: () -> Unit) {
         // Only the two class-lookup errors are swallowed. A ClassCastException from the "as
         // AdLoader" cast, or an InstantiationException or IllegalAccessException from
         // newInstance, goes to the else branch and propagates out of the load method, because
         // Kotlin does not make callers catch it.
         when (e) {
              // 如果异常是 ClassNotFoundException 或 NoClassDefFoundError，则调用回调函数来处理这些异常
              is ClassNotFoundException, is NoClassDefFoundError -> {
                  callFailureBlock()
              }
              // 对于其他类型的异常，直接重新抛出
              else -> throw e
          }
     }

    override fun loadBanner(
        context: Context,
        unitId: String,
        bidFloor: Double,
        adListener: BannerListener
    ) {
        // The try also covers the listener calls and the delegate's whole loadBanner call. A
        // NoClassDefFoundError raised while the delegate is loading, and not only while it is
        // being looked up, is therefore also reported as classNotFound.
        try {
            if (TextUtils.isEmpty(unitId)) {
                // unitId is a non-null String, so TextUtils.isEmpty is true only for a zero-length
                // id. The failure goes to the listener and no class is looked up.
                adListener.onLoadFailed(AdInfo(unitId), AdError.unitIdEmpty())
                return
            }
            // Each call builds a new loader through its no-arg constructor. If the class or one of
            // its dependencies is not on the classpath, the resulting NoClassDefFoundError or
            // ClassNotFoundException is reported as AdError.classNotFound(). The cast needs the
            // loader to implement AdLoader.
            val bannerLoader = Class.forName("com.alrebex.banner.BannerAdLoader").newInstance() as AdLoader
            bannerLoader.loadBanner(context, unitId, bidFloor, adListener)
        }catch (e: Throwable){
            handleLoadFailure(e) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.classNotFound())
            }
        }
    }

    override fun loadNativeIcon(unitId: String, adListener: NativeIconListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.unitIdEmpty())
                return
            }
            // Same steps as loadBanner. The icon delegate takes no bid floor or Context, so only
            // the unit id and listener are forwarded.
            val iconLoader = Class.forName("nativeicon.NativeIconPreloader").newInstance() as AdLoader
            iconLoader.loadNativeIcon(unitId, adListener)
        }catch (e: Throwable){
            handleLoadFailure(e) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.classNotFound())
            }
        }
    }

    override fun loadInterstitial(
        unitId: String,
        bidFloor: Double,
        adListener: InterstitialListener
    ) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.unitIdEmpty())
                return
            }
            // A new delegate instance is created on every call and none is kept between calls.
            val interstitialLoader = Class.forName("com.alrebex.interstitial.InterstitialAdLoader").newInstance() as AdLoader
            interstitialLoader.loadInterstitial(unitId, bidFloor, adListener)
        }catch (e: Throwable){
            handleLoadFailure(e) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.classNotFound())
            }
        }
    }

    override fun loadRewardVideo(
        unitId: String,
        bidFloor: Double,
        adListener: RewardVideoListener
    ) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.unitIdEmpty())
                return
            }
            val rewardVideoLoader = Class.forName("com.alrebex.reward.RewardVideoLoader").newInstance() as AdLoader
            rewardVideoLoader.loadRewardVideo(unitId, bidFloor, adListener)
        }catch (e: Throwable){
            handleLoadFailure(e) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.classNotFound())
            }
        }
    }

    override fun loadSplash(
        unitId: String,
        timeout: Int,
        bidFloor: Double,
        adListener: SplashListener
    ) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.unitIdEmpty())
                return
            }
            // timeout is forwarded unchanged. This class applies no check or default to it.
            val splashLoader = Class.forName("com.alrebex.splash.SplashAdLoader").newInstance() as AdLoader
            splashLoader.loadSplash(unitId, timeout, bidFloor, adListener)
        }catch (e: Throwable){
            handleLoadFailure(e) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.classNotFound())
            }
        }
    }

    override fun loadNative(context: Context, unitId: String, requestNum: Int, bidFloor: Double, adListener: NativeListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                // NativeListener reports failures as a list, so the single error is wrapped with
                // listOf. The class-not-found path below does the same.
                adListener.onLoadFailed(AdInfo(unitId),  listOf(AdError.unitIdEmpty()))
                return
            }
            val nativeLoader = Class.forName("com.alrebex.nativead.NativeAdLoader").newInstance() as AdLoader
            // requestNum is forwarded as given, with no range check here.
            nativeLoader.loadNative(context, unitId, requestNum, bidFloor, adListener)
        }catch (e: Throwable){
            handleLoadFailure(e) {
                adListener.onLoadFailed(AdInfo(unitId),  listOf(AdError.classNotFound()))
            }
        }
    }

    override fun loadFlowIcon(unitId: String, adListener: FlowIconListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.unitIdEmpty())
                return
            }
            val flowIconLoader = Class.forName("app.flowicon.FlowIconLoader").newInstance() as AdLoader
            flowIconLoader.loadFlowIcon(unitId, adListener)
        }catch (e: Throwable){
            handleLoadFailure(e) {
                adListener.onLoadFailed(AdInfo(unitId),  AdError.classNotFound())
            }
        }
    }

    // 以下重载不带底价，底价默认为 0.0
    override fun loadBanner(context: Context, unitId: String, adListener: BannerListener) {
        // Calling the full overload, not the delegate directly, keeps the empty-id check and
        // classNotFound handling. For example, loadBanner(ctx, "u1", l) becomes loadBanner(ctx,
        // "u1", 0.0, l).
        loadBanner(context, unitId, 0.0, adListener)
    }

    override fun loadInterstitial(unitId: String, adListener: InterstitialListener) {
        loadInterstitial(unitId, 0.0, adListener)
    }

    override fun loadNative(context: Context, unitId: String, requestNum: Int, adListener: NativeListener) {
        loadNative(context, unitId, requestNum, 0.0, adListener)
    }

    override fun loadRewardVideo(unitId: String, adListener: RewardVideoListener) {
        loadRewardVideo(unitId, 0.0, adListener)
    }

    override fun loadSplash(unitId: String, timeout: Int, adListener: SplashListener) {
        // Only the bid floor is defaulted. timeout passes through as the caller gave it.
        loadSplash(unitId, timeout, 0.0, adListener)
    }
}
