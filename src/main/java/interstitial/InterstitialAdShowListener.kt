/*
 * Receives the callbacks of one interstitial's show; each carries the ad's info, and a failure
 * also carries the error.
 */
package interstitial

import com.alrebex.AdError
import sdk.AdInfo

/** An interstitial ad's show events. */
interface InterstitialAdShowListener {
    fun onAdShown(adInfo: AdInfo)

    fun onAdClick(adInfo: AdInfo)

    fun onAdClosed(adInfo: AdInfo)

    fun onAdShowFailed(adInfo: AdInfo, error: AdError)
}
