/*
 * A callback contract with no default bodies: an implementer must handle every create, show,
 * click, hide, dismiss and failure event of a flow icon.
 */
package app.ads.flowicon

import com.alrebex.AdError
import sdk.AdInfo

/** A flow icon's events inside the SDK, as FlowIconAdController takes and forwards them. */
interface LoadListener {
    fun onShow(adInfo: AdInfo)

    fun onClick(adInfo: AdInfo)

    fun onCreateError(adInfo: AdInfo, error: AdError)

    fun onHide(adInfo: AdInfo)

    fun onCreated(adInfo: AdInfo)

    fun onDismiss(adInfo: AdInfo)

    fun onShowFailure(adInfo: AdInfo, error: AdError)
}
