/*
 * Turns native icon lifecycle and jump callbacks into EventTracker events keyed by unit id, offer
 * id and request id. User-facing events are also forwarded to the attached
 * RXNativeIconEventListener. It holds a mutable copy of the offer info that NativeIconAd
 * overwrites before each click, and every event reads that copy at call time. Show success and
 * failure also remove the offer and unit pair from OfferNativeIconCache. Jump events are only
 * tracked and logged, never forwarded.
 */
package nativeicon

import com.alrebex.AdError
import sdk.AdInfo
import nativeiconapi.RXNativeIconEventListener
import app.offer.cache.OfferNativeIconCache
import l9.JumpResult
import logging.SdkLogger
import n9.JumpCallback
import tracking.EventTracker

internal class NativeIconEventReporter (
    private val requestId: String,
    nativeIconInfo: NativeIconInfo
) : RXNativeIconEventListener, JumpCallback{

    /**
     * Null until attached; each forward uses a safe call, so events before attachment are tracked
     * but not delivered.
     */
    private var listener: RXNativeIconEventListener? = null

    private var nativeIconInfo: NativeIconInfo = nativeIconInfo

    fun setNativeIconInfo(pNativeIconInfo: NativeIconInfo){
        nativeIconInfo = pNativeIconInfo
    }

    fun getListener() = listener

    /**
     * Unlike attachListener, this accepts null, which detaches the listener.
     */
    fun setListener(pListener: RXNativeIconEventListener?) {
        listener = pListener
    }

    fun attachListener(pListener: RXNativeIconEventListener){
        listener = pListener
    }

    /**
     * No tracking for the start of a jump.
     */
    override fun onStart(jumpResult: JumpResult?) {
    }

    /**
     * Every track call here passes an empty third argument and an optional params map last; events
     * without extra data pass null.
     */
    override fun onAdClosed(pAdInfo: AdInfo) {
        EventTracker.track("rx_native_icon_on_close", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
        listener?.onAdClosed(pAdInfo)
    }

    override fun onReward(pAdInfo: AdInfo) {
        EventTracker.track("rx_native_icon_on_reward", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
        listener?.onReward(pAdInfo)
    }

    override fun onRefresh(pAdInfo: AdInfo, pNativeIconUrl: String) {
        EventTracker.track("rx_native_icon_on_refresh", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
        listener?.onRefresh(pAdInfo, pNativeIconUrl)
    }

    /**
     * Order is track, then cache removal, then listener, so the listener runs after the offer has
     * already left the cache.
     */
    override fun onShowFailure(pAdInfo: AdInfo, pError: AdError) {
        val params = mutableMapOf<String, Any>("reason" to pError.toString())
        EventTracker.track("rx_native_icon_click_to_show_failure", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
        OfferNativeIconCache.removeNativeIcon(
            nativeIconInfo.getOfferId(),
            nativeIconInfo.getUnitId()
        )
        listener?.onShowFailure(pAdInfo, pError)
    }

    /**
     * Same sequence as the failure path but with no reason parameter.
     */
    override fun onShowSuccess(pAdInfo: AdInfo) {
        EventTracker.track("rx_native_icon_click_to_show_success", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
        OfferNativeIconCache.removeNativeIcon(
            nativeIconInfo.getOfferId(),
            nativeIconInfo.getUnitId()
        )
        listener?.onShowSuccess(pAdInfo)
    }

    /**
     * Values may be null: unique_id is null when the result or its jumpInfo is null.
     */
    override fun onJump2TargetSuccess(jumpResult: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
        SdkLogger.log("click onJump2TargetSuccess")
        val params = mapOf<String, Any?>(
            "jump_url" to nativeIconInfo.getJumpUrl(),
            "open_type" to nativeIconInfo.getOpenType(),
            "unique_id" to (jumpResult?.jumpInfo?.uniqueId
        ))
        EventTracker.track("rx_native_icon_jump_target_success", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
    }

    /**
     * Adds the failure reason from the detail, which is also null when the detail is null.
     */
    override fun onJump2TargetFailure(jumpResult: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
        SdkLogger.log("click onJump2TargetFailure")
        val params = mapOf<String, Any?>(
            "jump_url" to nativeIconInfo.getJumpUrl(),
            "open_type" to nativeIconInfo.getOpenType(),
            "unique_id" to (jumpResult?.jumpInfo?.uniqueId),
            "reason" to jumpResultDetail?.reason
        )
        EventTracker.track("rx_native_icon_jump_target_failure", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
    }

    /**
     * Tracked under a different event name from the target-stage callbacks; NativeIconAd bases
     * show reporting only on this click-jump pair.
     */
    override fun onClickJumpSuccess(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
        SdkLogger.log("click onClickJumpSuccess")
        val params = mapOf<String, Any?>(
            "jump_url" to nativeIconInfo.getJumpUrl(),
            "open_type" to nativeIconInfo.getOpenType(),
            "unique_id" to (result?.jumpInfo?.uniqueId
            ))
        EventTracker.track("rx_native_icon_jump_success", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
    }

    override fun onClickJumpFailure(jumpResult: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
        SdkLogger.log("click onClickJumpFailure")
        val params = mapOf<String, Any?>(
            "jump_url" to nativeIconInfo.getJumpUrl(),
            "open_type" to nativeIconInfo.getOpenType(),
            "unique_id" to (jumpResult?.jumpInfo?.uniqueId
            ),
            "reason" to jumpResultDetail?.reason)
        EventTracker.track("rx_native_icon_jump_failure", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
    }

    /**
     * Called by NativeIconAd before the click handler runs, so it precedes every jump event for
     * that click.
     */
    fun reportClickToShow(){
        EventTracker.track("rx_native_icon_click_to_show", nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
    }
}
