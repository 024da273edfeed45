package ads.nativead

import android.view.View
import com.alrebex.AdError
import sdk.AdInfo

/**
 * Native ad callbacks, under the names its caller (NativeAdEventHandler) and the app's bridge use:
 * onAdError reports the show, onAdLoaded the click and onAdClicked a render failure with its error.
 */
interface RxNativeListener {

    fun onAdLoaded(ad: AdInfo)

    fun onAdViewBound(adView: View)

    fun onAdError(ad: AdInfo)

    fun onAdClicked(ad: AdInfo, error: AdError)

    fun onAdClosed(ad: AdInfo)
}
