package ads.nativead

import android.view.View
import com.alrebex.AdError
import sdk.AdInfo

/**
 * Native ad callbacks: the ad shown, its view bound, clicked, a render failure with its error, closed.
 */
interface RxNativeListener {

    fun onAdClicked(ad: AdInfo)

    fun onAdViewBound(adView: View)

    fun onAdShown(ad: AdInfo)

    fun onAdRenderFailed(ad: AdInfo, error: AdError)

    fun onAdClosed(ad: AdInfo)
}
