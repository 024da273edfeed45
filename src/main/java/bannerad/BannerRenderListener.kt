/*
 * Callbacks for one banner: onBannerAdded hands over the view, the others carry its AdInfo, and a
 * render failure also carries the AdError.
 */
package bannerad

import android.view.View
import com.alrebex.AdError
import sdk.AdInfo

/** The app's banner events: its view to add, shown, clicked, closed (the app may load the next) or failed. */
interface BannerRenderListener {
    fun onAdRenderFailed(adInfo: AdInfo, adError: AdError)

    fun onAdRefreshed(adInfo: AdInfo)

    fun onAdRendered(adInfo: AdInfo)

    fun onAdClick(adInfo: AdInfo)

    fun onBannerAdded(view: View)
}
