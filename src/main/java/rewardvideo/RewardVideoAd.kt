/*
 * The host's handle on one loaded reward video. The host checks readiness before calling show,
 * hands in the listener that receives the show events, and calls release once the ad is no longer
 * needed.
 */
package rewardvideo

/** A loaded reward video ad, as the host sees it. */
interface RewardVideoAd {
    fun isReady(): Boolean

    /** Opens the video's screen when it is ready, else reports a show failure. */
    fun show()

    /** The question the close-confirm dialog asks before the reward is earned. */
    fun setAlertDialogText(text: String)

    fun setRewardVideoEventListener(listener: RewardVideoAdShowListener)

    fun release()
}
