/*
 * Receives the callbacks of one splash ad's show; each carries the ad's info, and a failure also
 * carries the error.
 */
package ja

import com.alrebex.AdError
import sdk.AdInfo

/** A splash ad's show events. */
interface SplashEventListener {
    fun onClick(adInfo: AdInfo)

    fun onDismiss(adInfo: AdInfo)

    fun onShowSuccess(adInfo: AdInfo)

    fun onShowFailure(adInfo: AdInfo, error: AdError)
}
