package app.flowicon

import app.ads.AdInfo2
import app.ads.BannerAdListener
import com.alrebex.AdError2
import app.ads.flowicon.FlowIconAd

/**
 * Passes both load outcomes unchanged to the wrapped listener, adding no filtering or thread
 * switching.
 */
class ForwardingAdListener(private val delegate: BannerAdListener.AdListener) :
    BannerAdListener.AdListener {
    override fun onError(info: AdInfo2, error: AdError2) {
        delegate.onError(info, error)
    }

    override fun onLoaded(adInfo: AdInfo2, flowIconAd: FlowIconAd) {
        delegate.onLoaded(adInfo, flowIconAd)
    }

}
