/*
 * A single-method callback that receives the new visibility as an int.
 */
package app.flowicon.internal

/** A flow icon view's visibility changes. */
interface FlowIconVisibilityListener {
    fun onVisibilityChanged(visibility: Int)
}
