/*
 * Callers draw the icon from getIconResource, call click on a tap, and set a listener to hear what
 * follows.
 */
package nativeiconapi

/** A loaded native icon: its icon to draw, the click that opens its offer, and its events. */
interface RXNativeIconAd {
    fun getIconResource(): String

    fun click()

    fun setRXNativeIconListener(pRXNativeIconEventListener: RXNativeIconEventListener)
}
