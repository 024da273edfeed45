/*
 * Hands the HTTP library a config whose getContext returns the application context of the given
 * context on each call, and whose debug flag is always off.
 */
package http

import android.content.Context
import solnelin.HttpConfig
import solnelin.HttpHelper

/** Sets up the in-house HTTP library once (solnelin.HttpHelper.init), with logging off. */
object NetworkSetup {
    fun init(context: Context) {
        HttpHelper.init(object : HttpConfig {
            override fun getContext(): Context = context.applicationContext

            override fun isDebug(): Boolean = false
        })
    }
}
