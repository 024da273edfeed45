package app.flowicon

import com.alrebex.AdError as AdError2
import flowicon.FlowIconAd
import sdk.AdInfo as AdInfo2
import sdk.AdLoader

/**
 * Passes both load outcomes unchanged to the wrapped listener, adding no filtering or thread
 * switching.
 */
class ForwardingAdListener(private val delegate: AdLoader.FlowIconListener) :
    AdLoader.FlowIconListener {
    override fun onLoadFailed(info: AdInfo2, error: AdError2) {
        delegate.onLoadFailed(info, error)
    }

    override fun onAdLoaded(adInfo: AdInfo2, flowIconAd: FlowIconAd) {
        delegate.onAdLoaded(adInfo, flowIconAd)
    }

}
