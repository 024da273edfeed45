/*
 * Answers from the cached value while there is one; otherwise it queries ConnectivityManager's
 * active network and caches the answer. The first uncached call also registers one default-network
 * callback. That callback clears the cache whenever a network appears or is lost, so the next call
 * looks again.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Keeps the current network type ("WIFI", "MOBILE", another type's name, or "NONE"); a network change clears it. */
object NetworkMonitor {
    @Volatile
    private var cachedType: String? = null

    private var watching = false

    @JvmStatic
    fun getCachedNetworkType(context: Context): String {
        cachedType?.let { return it }
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        synchronized(this) {
            // watching is read and set under the object's lock, so concurrent first calls still
            // register the callback only once.
            if (!watching) {
                manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        cachedType = null
                    }

                    override fun onLost(network: Network) {
                        cachedType = null
                    }
                })
                watching = true
            }
        }
        val info = manager.activeNetworkInfo
        val type = when {
            info == null || !info.isConnected -> "NONE"
            info.type == ConnectivityManager.TYPE_WIFI -> "WIFI"
            info.type == ConnectivityManager.TYPE_MOBILE -> "MOBILE"
            else -> info.typeName ?: "OTHER"
        }
        cachedType = type
        return type
    }
}
