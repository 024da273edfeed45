/*
 * onRefresh carries the new icon URL along with the ad info; onShowFailure adds an error, and the
 * other callbacks carry only the ad info.
 */
package nativeiconapi

import com.alrebex.AdError
import sdk.AdInfo

/** The app's native icon events: the click's show, its landing page's reward and close, and a new icon. */
interface RXNativeIconEventListener {
    fun onAdClosed(pAdInfo: AdInfo)

    fun onReward(pAdInfo: AdInfo)

    fun onRefresh(pAdInfo: AdInfo, pNativeIconUrl: String)

    fun onShowFailure(pAdInfo: AdInfo, pError: AdError)

    fun onShowSuccess(pAdInfo: AdInfo)
}
