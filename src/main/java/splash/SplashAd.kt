/*
 * The host's handle on one loaded splash ad. The host checks isReady, attaches an event listener
 * or passes null, and asks for the view, which it must check for null before adding it to the
 * screen.
 */
package splash

import android.app.Activity
import android.view.View
import ja.SplashEventListener

/** A loaded splash ad: whether it can still show, its event listener, and the view that shows it. */
interface SplashAd {
    fun isReady(): Boolean

    fun setEventListener(listener: SplashEventListener?)

    /** The view to put on screen, or null when the ad has nothing to show. */
    fun getSplashView(activity: Activity): View?
}
