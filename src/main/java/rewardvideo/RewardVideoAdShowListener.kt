/*
 * Every callback carries the AdInfo of the unit involved, so one listener can serve several units.
 * onAdShowFailed also carries the AdError.
 */
package rewardvideo

import com.alrebex.AdError
import sdk.AdInfo

/** A reward video ad's show events; onAdRewarded comes when the video has played to its end. */
interface RewardVideoAdShowListener {
    fun onAdShown(adInfo: AdInfo)

    fun onAdClick(adInfo: AdInfo)

    fun onAdRewarded(adInfo: AdInfo)

    fun onAdClosed(adInfo: AdInfo)

    fun onAdShowFailed(adInfo: AdInfo, error: AdError)
}
