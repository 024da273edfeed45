/*
 * Defines what the host can do with an interstitial: check that it is ready, show it, release it
 * and set the listener for its show events.
 */
package interstitial

/** A loaded interstitial ad, as the host sees it. */
interface InterstitialAd {
    fun isReady(): Boolean

    /** Opens the ad's screen when it is ready, else reports a show failure. */
    fun show()

    fun release()

    fun setListener(listener: InterstitialAdShowListener)
}
