/*
 * Starts a flow-icon load for a unit on a pool thread, giving a fetch task the caller's listener
 * wrapped in ForwardingAdListener, so loadAd returns before loading finishes.
 */
package app.flowicon

import app.network.ThreadPoolHelper
import ba.AdLoaderBase
import sdk.AdLoader

class FlowIconLoader: AdLoaderBase() {
    override fun loadAd(unitId: String, adListener: AdLoader.FlowIconListener) {
        // Loading runs off the caller's thread
        ThreadPoolHelper.execute {
            load(unitId, adListener)
        }
    }

    companion object {
        private fun load(unitId: String, listener: AdLoader.FlowIconListener) {
            FlowIconFetchTask(
                unitId,
                0.0,
                ForwardingAdListener(listener)
            ).load()
        }
    }
}
