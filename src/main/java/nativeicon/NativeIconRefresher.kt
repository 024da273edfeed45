/*
 * Reads the unit id from the ad's current info, then through ThreadPoolHelper.execute starts a new
 * request for that unit with a bid floor of 0.0. A loaded ad's info goes to the listener, while a
 * failure is only logged and the listener hears nothing.
 */
package nativeicon

import com.alrebex.AdError
import app.network.ThreadPoolHelper
import logging.SdkLogger
import nativeiconapi.RXNativeIconAd
import sdk.AdInfo
import sdk.AdLoader

/** Loads the next icon for an icon ad's unit and hands its offer to the listener. */
internal class NativeIconRefresher(private val ad: NativeIconAd, private val listener: Listener) {

    interface Listener {
        fun onInfoUpdated(pNativeIconInfo: NativeIconInfo)
    }

    fun refresh() {
        val unitId = ad.currentNativeIconInfo().getUnitId()
        ThreadPoolHelper.execute {
            NativeIconRequest(unitId, 0.0, object : AdLoader.NativeIconListener {
                override fun onAdLoaded(adInfo: AdInfo, nativeIconAd: RXNativeIconAd) {
                    // The cast holds because NativeIconRequest always delivers a NativeIconAd.
                    listener.onInfoUpdated((nativeIconAd as NativeIconAd).currentNativeIconInfo())
                }

                override fun onLoadFailed(adInfo: AdInfo, error: AdError) {
                    SdkLogger.log("native icon refresh failed: $error")
                }
            }).load()
        }
    }
}
