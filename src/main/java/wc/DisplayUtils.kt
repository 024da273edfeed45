/*
 * getScreenHeight reads the resources' display metrics, while getRealScreenHeight asks
 * WindowManager for the current window bounds.
 */
package wc

import android.content.Context
import android.view.View
import android.view.WindowManager

/** Screen metrics for placing floating windows. */
object DisplayUtils {

    /** The height the app may use, without the system bars. */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The status bar's height over the view's window, 0 when it has none. */
    fun getStatusBarHeight(view: View): Int {
        // getIdentifier returns 0 when the platform has no such dimen, and the check turns that
        // into a height of 0.
        val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) view.resources.getDimensionPixelSize(id) else 0
    }

    /** The display's full height. */
    fun getRealScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // currentWindowMetrics exists only from API 30, so this method needs that level.
        return windowManager.currentWindowMetrics.bounds.height()
    }
}
