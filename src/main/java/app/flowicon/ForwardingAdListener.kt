/*
 * Wraps a FlowIconListener and passes load success and load failure straight to it, with the same
 * arguments.
 */
package app.flowicon

import com.alrebex.AdError
import flowicon.FlowIconAd
import sdk.AdInfo
import sdk.AdLoader

class ForwardingAdListener(private val delegate: AdLoader.FlowIconListener) :
    AdLoader.FlowIconListener {
    override fun onLoadFailed(info: AdInfo, error: AdError) {
        delegate.onLoadFailed(info, error)
    }

    override fun onAdLoaded(adInfo: AdInfo, flowIconAd: FlowIconAd) {
        delegate.onAdLoaded(adInfo, flowIconAd)
    }

}
