/*
 * Declares rendering of a native ad, with events reported through an RxNativeListener.
 */
package ads.nativead

interface NativeAdRenderer {

    fun setRXNativeListener(listener: RxNativeListener)

    fun render()
}
