package nativeicon

import com.alrebex.AdError as AdError2
import com.alrebex.AdSdkProvider
import sdk.AdInfo as AdInfo2
import nativeiconapi.RXNativeIconAd
import nativeiconapi.RXNativeIconEventListener
import k9.JumpClickHandler
import l9.JumpResult
import n9.JumpCallback
import clicklisteners.AdViewEventListener

internal class NativeIconAd(
    requestId: String,
    mNativeIconInfo: NativeIconInfo
) : RXNativeIconAd {

    private var nativeIconInfo: NativeIconInfo
    /**
     * Lazy, so AdInfo2 is built on first use from the unit id current at that moment; later info
     * swaps do not rebuild it.
     */
    private val adInfoLazy = lazy { AdInfo2(nativeIconInfo.getUnitId()) }
    private val adInfo by adInfoLazy

    /**
     * Created only when a click outcome first asks for a refresh.
     */
    private val refresherLazy = lazy { NativeIconRefresher(this, NativeIconRefreshListener(this)) }
    private val refresher by refresherLazy

    private val listener: NativeIconEventReporter = NativeIconEventReporter(requestId, mNativeIconInfo)

    init {
        this.nativeIconInfo = mNativeIconInfo
    }

    fun currentNativeIconInfo(): NativeIconInfo = nativeIconInfo

    /**
     * Applies refreshed info from the refresher to the ad that owns it.
     */
    private class NativeIconRefreshListener(private val ad: NativeIconAd) : NativeIconRefresher.Listener {
        override fun onInfoUpdated(pNativeIconInfo: NativeIconInfo) {
            // Reported before the swap, so the event carries the reporter's current offer and unit
            // ids with the new icon URL.
            ad.listener.onRefresh(ad.adInfo, pNativeIconInfo.getIconUrl())
            ad.setNativeIconInfo(pNativeIconInfo)
        }
    }

    private fun setNativeIconInfo(info: NativeIconInfo) {
        nativeIconInfo = info
    }

    override fun getIconResource(): String = nativeIconInfo.getIconUrl()

    override fun click() {
        // The reporter holds its own copy of the info and refreshes replace only this class's
        // copy, so it is synced here before any click event is tracked.
        listener.setNativeIconInfo(nativeIconInfo)
        listener.reportClickToShow()
        val clickHandler = JumpClickHandler(AdSdkProvider.getInstance().context, nativeIconInfo.getUnitId())
        clickHandler.handleClick(nativeIconInfo, object : JumpCallback {
            override fun onStart(jumpResult: JumpResult?) {}
            override fun onClickJumpSuccess(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
                listener.onClickJumpSuccess(result, jumpResultDetail)
                // show
                listener.onShowSuccess(adInfo)
                // A successful jump counts as a show, which also removes the cached icon, and then
                // a new icon is requested.
                refresher.refresh()
            }

            override fun onJump2TargetSuccess(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
                listener.onJump2TargetSuccess(result, jumpResultDetail)
            }

            override fun onJump2TargetFailure(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
                listener.onJump2TargetFailure(result, jumpResultDetail)
            }

            override fun onClickJumpFailure(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
                listener.onClickJumpFailure(result, jumpResultDetail)
                // show
                listener.onShowFailure(adInfo, AdError2.showFailed())
                // A failed jump is reported as a show failure, yet a refresh is still requested,
                // so the ad moves on to new info either way.
                refresher.refresh()
            }
        }, true,
            object : AdViewEventListener {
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
                    listener.onReward(adInfo)
                }

                override fun onProgress(i: Int) {
                }

                override fun onCountdown(i: Int) {
                }

                override fun onMessage(s: String?) {
                }

                override fun onError(s: String?) {
                }

                override fun onClickEvent(s: String?, s1: String?, s2: String?, i: Int) {
                }

                override fun onDownloadEvent(s: String?, s1: String?, s2: String?, i: Int) {
                }

                override fun onAdClosed() {
                    // on close
                    listener.onAdClosed(adInfo)
                }
            })
    }

    override fun setRXNativeIconListener(pRXNativeIconEventListener: RXNativeIconEventListener) {
        listener.attachListener(pRXNativeIconEventListener)
    }
}
