/*
 * Loads native icon ads off the calling thread. loadAd queues fetchAd on ThreadPoolHelper, which
 * builds a NativeIconRequest with 0.0 and the caller's listener and starts it, so loadAd returns
 * before any result.
 */
package nativeicon

import ba.AdLoaderBase
import sdk.AdLoader
import app.network.ThreadPoolHelper

internal class NativeIconPreloader : AdLoaderBase() {
    override fun loadAd(unitId: String, adListener: AdLoader.NativeIconListener) {
        ThreadPoolHelper.execute { fetchAd(unitId, adListener) }
    }

    companion object {
        private fun fetchAd(unitId: String, adListener: AdLoader.NativeIconListener) {
            NativeIconRequest(unitId, 0.0, adListener).load()
        }
    }
}
