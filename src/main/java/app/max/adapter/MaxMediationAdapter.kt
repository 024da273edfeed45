/*
 * Bridges AppLovin MAX mediation to the AdSdk ad network for banner, interstitial and rewarded
 * ads. MAX first calls initialize with an app_id, then a load method that reads the placement id
 * and a bid floor and asks AdSdk.getAdManager() to load. SDK load results become the matching MAX
 * listener calls. Loaded interstitial and rewarded ads are kept in fields so the later show calls
 * and onDestroy can reach them. Banners are rendered straight after loading and reported as loaded
 * only once their view is added. Private listener classes forward show, click and close events to
 * MAX.
 */
package app.max.adapter

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import bannerad.BannerAd
import bannerad.BannerRenderListener
import com.applovin.impl.mediation.MaxRewardImpl
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter.InitializationStatus.INITIALIZED_FAILURE
import com.applovin.mediation.adapter.MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS
import com.applovin.mediation.adapter.MaxAdapter.OnCompletionListener
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk
import com.alrebex.AdError
import com.alrebex.AdSdk
import com.alrebex.AdSdk.AdSdkInitListener
import interstitial.InterstitialAd
import interstitial.InterstitialAdShowListener
import rewardvideo.RewardVideoAd
import rewardvideo.RewardVideoAdShowListener
import sdk.AdInfo
import sdk.AdLoader

class MaxMediationAdapter(sdk: AppLovinSdk) : MediationAdapterBase(sdk), MaxRewardedAdapter, MaxAdViewAdapter,
    MaxInterstitialAdapter {
    /**
     * Holds the most recently loaded rewarded ad, which showRewardedAd and onDestroy use. A later
     * successful load replaces it.
     */
    private var rewardedAd: RewardVideoAd? = null

    /**
     * Holds the most recently loaded interstitial, which showInterstitialAd and onDestroy use. A
     * later successful load replaces it.
     */
    private var interstitialAd: InterstitialAd? = null

    private val tag = MaxMediationAdapter::class.java.simpleName

    override fun initialize(
        parameters: MaxAdapterInitializationParameters?,
        activity: Activity?,
        listener: OnCompletionListener?
    ) {
        // app_id comes from the server parameters. A missing parameters object, bundle or key all
        // give null here.
        val appId = parameters?.serverParameters?.getString("app_id")
        appId?.let {
            logMessage("initialize appId: $it")
            AdSdk.initialize(it, InitCallback(listener))
            // Returning early keeps the failure report below from also firing. Success or failure
            // is then reported later through InitCallback.
            return
        }
        // Reaching this point means no app_id was found, so MAX is told at once that
        // initialization failed and AdSdk is never initialized.
        logMessage("initialize appId null")
        listener?.onCompletion(INITIALIZED_FAILURE, "appId is null")
    }

    override fun loadAdViewAd(
        parameters: MaxAdapterResponseParameters?,
        format: MaxAdFormat?,
        activity: Activity?,
        listener: MaxAdViewAdapterListener?
    ) {
        // Missing parameters are reported as BAD_REQUEST. Parameters with a missing activity are
        // reported as INVALID_CONFIGURATION, because loadBanner needs the activity.
        if (parameters == null || activity == null) {
            //比如banner需要activity,没有就invalid,
            listener?.onAdViewAdLoadFailed(if (parameters == null) MaxAdapterError.BAD_REQUEST else MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        // If the bid_floor parameter is absent or not numeric, the floor falls back to 0.0 (see
        // parseBidFloor).
        val bidFloor = parseBidFloor(parameters.customParameters)

        logMessage("loadAdViewAd ${parameters.thirdPartyAdPlacementId} $bidFloor")
        AdSdk.getAdManager().loadBanner(activity,
            parameters.thirdPartyAdPlacementId,
            bidFloor,
            object : AdLoader.BannerListener {
                override fun onAdLoaded(adInfo: AdInfo, bannerAd: BannerAd) {
                    // Loading a banner is not reported as loaded here. The load callback to
                    // mediation waits for the rendered view in BannerListener.onBannerAdded.
                    showBannerWithListener(bannerAd, listener)
                }

                override fun onLoadFailed(adInfo: AdInfo, error: AdError) {
                    // SDK load errors go to MAX with code 0 and the SDK's message.
                    listener?.onAdViewAdLoadFailed(MaxAdapterError(0, error.message))
                }
            })
    }

    override fun loadInterstitialAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxInterstitialAdapterListener?
    ) {
        if (parameters == null) {
            listener?.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST)
            return
        }
        val bidFloor = parseBidFloor(parameters.customParameters)
        logMessage("loadInterstitialAd ${parameters.thirdPartyAdPlacementId} $bidFloor")
        AdSdk.getAdManager().loadInterstitial(parameters.thirdPartyAdPlacementId, bidFloor, object : AdLoader.InterstitialListener {
            override fun onAdLoaded(adInfo: AdInfo, interAd: InterstitialAd) {
                // The ad is stored before MAX is told it loaded, so a showInterstitialAd call made
                // in response finds it.
                interstitialAd = interAd
                listener?.onInterstitialAdLoaded()
                // The show listener is attached only after a successful load. Display, click and
                // close events therefore go to the listener passed to this load call.
                setInterstitialListener(interAd, listener)
            }

            override fun onLoadFailed(adInfo: AdInfo, error: AdError) {
                listener?.onInterstitialAdLoadFailed(MaxAdapterError(0, error.message))
            }
        })
    }

    override fun loadRewardedAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxRewardedAdapterListener?
    ) {
        if (parameters == null) {
            listener?.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST)
            return
        }
        val bidFloor = parseBidFloor(parameters.customParameters)
        logMessage("loadRewardedAd ${parameters.thirdPartyAdPlacementId} $bidFloor")
        AdSdk.getAdManager().loadRewardVideo(parameters.thirdPartyAdPlacementId, bidFloor, object : AdLoader.RewardVideoListener {
            override fun onAdLoaded(adInfo: AdInfo, rewardVideoAd: RewardVideoAd) {
                // The ad is stored before MAX is told it loaded, so a showRewardedAd call made in
                // response finds it.
                rewardedAd = rewardVideoAd
                listener?.onRewardedAdLoaded()
                // The reward, display, click and close events of this ad are routed to the
                // listener passed to this load call.
                setRewardedListener(rewardVideoAd, listener)

            }

            override fun onLoadFailed(adInfo: AdInfo, error: AdError) {
                listener?.onRewardedAdLoadFailed(MaxAdapterError(0, error.message))
            }
        })
    }

    override fun onDestroy() {
        logMessage("onDestroy")
        // Releases whichever ads were loaded. A null field is skipped.
        interstitialAd?.release()
        rewardedAd?.release()
    }

    override fun showInterstitialAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxInterstitialAdapterListener?
    ) {
        // If interstitialAd is null, MAX gets AD_DISPLAY_FAILED instead. Display success or
        // failure after show() arrives through InterstitialListener.
        interstitialAd?.show() ?: listener?.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
    }

    override fun showRewardedAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxRewardedAdapterListener?
    ) {
        // If rewardedAd is null, MAX gets AD_DISPLAY_FAILED instead. Later outcomes arrive through
        // RewardedListener.
        rewardedAd?.show() ?: listener?.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
    }

    /**
     * Turns AdSdk's init callbacks into MAX completion statuses. Success passes an empty message,
     * and failure passes the SDK error's message, or null if no error object was given.
     */
    private class InitCallback(private val listener: OnCompletionListener?) : AdSdkInitListener {
        override fun onInitSucceeded() {
            listener?.onCompletion(INITIALIZED_SUCCESS, "")
        }

        override fun onInitFailed(error: AdError?) {
            listener?.onCompletion(INITIALIZED_FAILURE, error?.message)
        }
    }

   override fun getAdapterVersion(): String {
        return "21012"
    }

   override fun getSdkVersion(): String {
        // Reports the version string exposed by AdSdk rather than a fixed value.
        return AdSdk.sdkVersion
    }

    private fun logMessage(message: String) {
        // Intentionally a no-op
    }

    private fun setInterstitialListener(
        interAd: InterstitialAd,
        listener: MaxInterstitialAdapterListener?
    ) {
        interAd.setListener(InterstitialListener(listener))
    }

    /**
     * Forwards interstitial show events to MAX. Show failures use error code 0.
     */
    private class InterstitialListener(val listener: MaxInterstitialAdapterListener?) : InterstitialAdShowListener {
        override fun onAdClick(adInfo: AdInfo) {
            listener?.onInterstitialAdClicked()
        }

        override fun onAdClosed(adInfo: AdInfo) {
            listener?.onInterstitialAdHidden()
        }

        override fun onAdShown(adInfo: AdInfo) {
            listener?.onInterstitialAdDisplayed()
        }

        override fun onAdShowFailed(adInfo: AdInfo, error: AdError) {
            listener?.onInterstitialAdDisplayFailed(MaxAdapterError(0, error.message))
        }
    }

    private fun setRewardedListener(
        rewardVideoAd: RewardVideoAd,
        listener: MaxRewardedAdapterListener?
    ) {
        rewardVideoAd.setRewardVideoEventListener(RewardedListener(listener))
    }

    /**
     * Forwards rewarded show events to MAX.
     */
    private class RewardedListener(val listener: MaxRewardedAdapterListener?) : RewardVideoAdShowListener {
        override fun onAdClick(adInfo: AdInfo) {
            listener?.onRewardedAdClicked()
        }

        override fun onAdClosed(adInfo: AdInfo) {
            listener?.onRewardedAdHidden()
        }

        override fun onAdShown(adInfo: AdInfo) {
            listener?.onRewardedAdDisplayed()
        }

        override fun onAdRewarded(adInfo: AdInfo) {
            // The SDK reward callback carries only AdInfo, so MAX receives its default reward.
            listener?.onUserRewarded(MaxRewardImpl.createDefault())
        }

        override fun onAdShowFailed(adInfo: AdInfo, error: AdError) {
            listener?.onRewardedAdDisplayFailed(MaxAdapterError(0, error.message))
        }
    }

    private fun showBannerWithListener(
        bannerAd: BannerAd,
        listener: MaxAdViewAdapterListener?
    ) {
        // The listener is attached before render is posted, so no render callback can arrive
        // without a listener.
        bannerAd.setRXBannerListener(BannerListener(listener))
        Handler(Looper.getMainLooper()).post {
            // Render ad on UI thread
            bannerAd.render()
        }
    }

    /**
     * Render events drive the MAX banner lifecycle. Render failures are reported as load failures
     * with code 1, since onAdViewAdLoaded has not yet been sent at that point.
     */
    private class BannerListener(val listener: MaxAdViewAdapterListener?) : BannerRenderListener {
        override fun onAdClick(adInfo: AdInfo) {
            listener?.onAdViewAdClicked()
        }

        override fun onAdRefreshed(adInfo: AdInfo) {
            listener?.onAdViewAdHidden()
        }

        override fun onAdRendered(adInfo: AdInfo) {
            listener?.onAdViewAdDisplayed()
        }

        override fun onAdRenderFailed(adInfo: AdInfo, adError: AdError) {
            listener?.onAdViewAdLoadFailed(MaxAdapterError(1, adError.message))
        }

        override fun onBannerAdded(view: View) {
            // The view fills its container before it is handed to MAX as the loaded banner.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            listener?.onAdViewAdLoaded(view)
        }

    }

    /**
     * Reads bid_floor as text and parses it. For example, "1.25" or the number 1.25 both give
     * 1.25.
     */
    private fun parseBidFloor(customParameters: Bundle): Double {
        var bidFloor = 0.00
        try {
            // A missing key gives "null" here. parseDouble then throws, and the catch leaves the
            // floor at 0.0.
            bidFloor = java.lang.Double.parseDouble(customParameters.get("bid_floor").toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bidFloor
    }
}
