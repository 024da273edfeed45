package ads.nativead

import android.view.View
import ads.core.AdInfo2
import com.alrebex.AdError2

/**
 * Native ad callbacks. Errors also carry the AdInfo2 they concern.
 */
interface RxNativeListener {

    fun onAdLoaded(ad: AdInfo2)

    fun onAdViewBound(adView: View)

    fun onAdError(ad: AdInfo2, error: AdError2)

    fun onAdClicked(ad: AdInfo2)

    fun onAdClosed(ad: AdInfo2)
}
