/*
 * Writes debug and error lines to logcat under one fixed tag, so all of them can be filtered
 * together.
 */
package logging

import android.util.Log

/** The ad SDK's log. */
object SdkLogger {
    private const val TAG = "RxSdk"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }
}
