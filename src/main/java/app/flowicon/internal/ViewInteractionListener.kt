/*
 * onTouchDown receives the view and its MotionEvent, onTouchUp only the view, and onDestroy
 * nothing.
 */
package app.flowicon.internal

import android.view.MotionEvent
import android.view.View

/** Touches on a flow icon's view, and the view's end. */
interface ViewInteractionListener {
    fun onTouchDown(v: View, event: MotionEvent)

    fun onTouchUp(v: View)

    fun onDestroy()
}
