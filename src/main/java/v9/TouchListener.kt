/*
 * Called with each raw MotionEvent; there is no return value to report whether it was handled.
 */
package v9

import android.view.MotionEvent

/** Gets every touch on a flow icon's window. */
interface TouchListener {
    fun onTouch(event: MotionEvent)
}
