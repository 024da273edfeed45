/*
 * Callbacks for a landing page: lifecycle steps, a reward, progress and countdown numbers, text
 * messages and errors, and click or download events carrying three nullable strings and an int.
 */
package clicklisteners

/** Events of an in-app landing page (H5 or playable) that a click-through opens. */
interface AdViewEventListener {
    fun onStarted()

    fun onFinished()

    fun onResumed()

    fun onPaused()

    fun onReward()

    fun onProgress(progress: Int)

    fun onCountdown(countdown: Int)

    fun onMessage(message: String?)

    fun onError(error: String?)

    fun onClickEvent(s: String?, s1: String?, s2: String?, i: Int)

    fun onDownloadEvent(s: String?, s1: String?, s2: String?, i: Int)

    fun onAdClosed()
}
