/*
 * Wraps one native icon offer as the public icon ad. It exposes the offer's icon URL, and on click
 * it reports the click and hands the offer to a JumpClickHandler. The handler's jump outcome is
 * turned into show success or failure reports on NativeIconEventReporter. Either outcome then asks
 * NativeIconRefresher to refresh. Its listener reports the refresh and swaps in the new info,
 * which later getIconResource and click calls read.
 */
package nativeicon

import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import sdk.AdInfo
import nativeiconapi.RXNativeIconAd
import nativeiconapi.RXNativeIconEventListener
import k9.JumpClickHandler
import l9.JumpResult
import n9.JumpCallback
import clicklisteners.AdViewEventListener

internal class NativeIconAd(
    requestId: String,
    nativeIconInfo: NativeIconInfo
) : RXNativeIconAd {

    /**
     * Current offer, replaced only by the refresh listener through setNativeIconInfo. The reporter
     * keeps its own copy, which is re-synced at the start of each click.
     */
    private var nativeIconInfo: NativeIconInfo = nativeIconInfo
    /**
     * Lazy, so AdInfo is built on first use from the unit id current at that moment; later info
     * swaps do not rebuild it.
     */
    private val adInfo by lazy { AdInfo(nativeIconInfo.getUnitId()) }

    /**
     * Lazy, so the refresher is created only on the first jump outcome, after construction has
     * finished and `this` is fully initialised.
     */
    private val refresher by lazy { NativeIconRefresher(this, NativeIconRefreshListener(this)) }

    /**
     * Built with the initial info; it is not updated on refresh, only when click pushes the
     * current info into it.
     */
    private val reporter: NativeIconEventReporter = NativeIconEventReporter(requestId, nativeIconInfo)

    fun currentNativeIconInfo(): NativeIconInfo = nativeIconInfo

    private class NativeIconRefreshListener(private val ad: NativeIconAd) : NativeIconRefresher.Listener {
        /**
         * Reports before swapping, so the tracked refresh event still carries the outgoing offer's
         * ids while the listener receives the new icon URL.
         */
        override fun onInfoUpdated(pNativeIconInfo: NativeIconInfo) {
            ad.reporter.onRefresh(ad.adInfo, pNativeIconInfo.getIconUrl())
            ad.setNativeIconInfo(pNativeIconInfo)
        }
    }

    private fun setNativeIconInfo(info: NativeIconInfo) {
        nativeIconInfo = info
    }

    override fun getIconResource(): String = nativeIconInfo.getIconUrl()

    override fun click() {
        // Without this, click events and cache removal would use whichever offer the reporter last
        // saw rather than the one being clicked after a refresh.
        reporter.setNativeIconInfo(nativeIconInfo)
        reporter.reportClickToShow()
        // A new handler is made per click and bound to the current offer's unit id.
        val clickHandler = JumpClickHandler(AdSdkProvider.getInstance().context, nativeIconInfo.getUnitId())
        clickHandler.handleClick(nativeIconInfo, object : JumpCallback {
            override fun onStart(jumpResult: JumpResult?) {}
            // A successful click jump counts as a show; the show is reported before refresh so it
            // still refers to the clicked offer.
            override fun onClickJumpSuccess(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
                reporter.onClickJumpSuccess(result, jumpResultDetail)
                // show
                reporter.onShowSuccess(adInfo)
                refresher.refresh()
            }

            override fun onJump2TargetSuccess(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
                reporter.onJump2TargetSuccess(result, jumpResultDetail)
            }

            override fun onJump2TargetFailure(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
                reporter.onJump2TargetFailure(result, jumpResultDetail)
            }

            // Failure also triggers refresh, so the offer is rotated whether the jump worked or
            // not.
            override fun onClickJumpFailure(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
                reporter.onClickJumpFailure(result, jumpResultDetail)
                // show
                reporter.onShowFailure(adInfo, AdError.showFailed())
                refresher.refresh()
            }
        }, true,
            object : AdViewEventListener {
                // Of the view events, only reward and close are forwarded to the reporter; all
                // others are ignored.
                override fun onStarted() {
                }

                override fun onFinished() {
                }

                override fun onResumed() {
                }

                override fun onPaused() {
                }

                override fun onReward() {
                    // on reward
                    reporter.onReward(adInfo)
                }

                override fun onProgress(progress: Int) {
                }

                override fun onCountdown(countdown: Int) {
                }

                override fun onMessage(message: String?) {
                }

                override fun onError(error: String?) {
                }

                override fun onClickEvent(s: String?, s1: String?, s2: String?, i: Int) {
                }

                override fun onDownloadEvent(s: String?, s1: String?, s2: String?, i: Int) {
                }

                override fun onAdClosed() {
                    // on close
                    reporter.onAdClosed(adInfo)
                }
            })
    }

    /**
     * Replaces any earlier listener; reporter events are forwarded only while one is attached.
     */
    override fun setRXNativeIconListener(pRXNativeIconEventListener: RXNativeIconEventListener) {
        reporter.attachListener(pRXNativeIconEventListener)
    }
}
