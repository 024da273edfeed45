/*
 * The same events in reporter form: onRenderSuccess hands over the view, the rest carry AdInfo,
 * with an AdError on failure.
 */
package bannerevent

import android.view.View
import com.alrebex.AdError
import sdk.AdInfo

/** A banner's events as its reporter (BannerEventReporter) sends them on. */
interface BannerEventListener {
    fun onShow(adInfo: AdInfo)

    fun onRenderSuccess(view: View)

    fun onClick(adInfo: AdInfo)

    fun onClose(adInfo: AdInfo)

    fun onRenderFailure(adInfo: AdInfo, error: AdError)
}
