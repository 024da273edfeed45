/*
 * Receives the flow icon's events through the ad's adapter, which maps the controller's callbacks
 * to these names; hides are never passed on.
 */
package flowicon

import com.alrebex.AdError
import sdk.AdInfo

/** The app's flow icon events. */
interface FlowIconEventListener {
    fun onAdShowFailed(adInfo: AdInfo, adError: AdError)

    fun onAdCreateFailed(adInfo: AdInfo, adError: AdError)

    fun onAdShown(adInfo: AdInfo)

    fun onAdClicked(adInfo: AdInfo)

    fun onAdExposed(adInfo: AdInfo)

    fun onAdCreated(adInfo: AdInfo)

    fun onAdClosed(adInfo: AdInfo)
}
