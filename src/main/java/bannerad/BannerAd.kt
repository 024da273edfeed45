/*
 * Set the listener before calling render, so that render's reports reach it.
 */
package bannerad

/** A loaded banner: render builds its view on the main thread and reports to the listener. */
interface BannerAd {
    fun setRXBannerListener(listener: BannerRenderListener)

    fun render()
}
