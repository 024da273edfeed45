package nativeicon

import com.alrebex.AdError as AdError2
import sdk.AdInfo as AdInfo2
import nativeiconapi.RXNativeIconEventListener
import app.offer.cache.OfferNativeIconCache
import l9.JumpResult
import logging.SdkLogger
import n9.JumpCallback
import tracking.EventTracker

/**
 * Each callback tracks an event tagged with the current info's unit id, offer id and requestId,
 * then forwards to the app listener when one is attached.
 */
internal class NativeIconEventReporter (
    private val requestId: String,
    mNativeIconInfo: NativeIconInfo
) : RXNativeIconEventListener, JumpCallback{

    private var listener: RXNativeIconEventListener? = null

    /**
     * Replaced through setNativeIconInfo; every event uses whichever info is current when it
     * fires.
     */
    private var nativeIconInfo: NativeIconInfo

    init {
        this.nativeIconInfo = mNativeIconInfo
    }

    fun setNativeIconInfo(pNativeIconInfo: NativeIconInfo){
        nativeIconInfo = pNativeIconInfo
    }

    fun getListener() = listener

    /**
     * Accepts null to detach. Only one listener is held, so this and attachListener both replace
     * any earlier one.
     */
    fun setListener(pListener: RXNativeIconEventListener?) {
        listener = pListener
    }

    fun attachListener(pListener: RXNativeIconEventListener){
        listener = pListener
    }

    override fun onStart(jumpResult: JumpResult?) {
    }

    override fun onAdClosed(pAdInfo: AdInfo2) {
        val eventId = "rx_native_icon_on_close"
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
        // Tracking happens before forwarding and does not depend on a listener being attached.
        listener?.onAdClosed(pAdInfo)
    }

    override fun onReward(pAdInfo: AdInfo2) {
        val eventId = "rx_native_icon_on_reward"
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
        listener?.onReward(pAdInfo)
    }

    override fun onRefresh(pAdInfo: AdInfo2, pNativeIconUrl: String) {
        val eventId = "rx_native_icon_on_refresh"
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
        listener?.onRefresh(pAdInfo, pNativeIconUrl)
    }

    override fun onShowFailure(pAdInfo: AdInfo2, pError: AdError2) {
        val eventId = "rx_native_icon_click_to_show_failure"
        // The error's toString() text is sent as the failure reason.
        val params = mutableMapOf<String, Any>("reason" to pError.toString())
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
        // Show failure, like show success, deletes this offer's icon for the unit from
        // OfferNativeIconCache.
        val lastResult = "native icon delete result " + (OfferNativeIconCache.removeNativeIcon(
            nativeIconInfo.getOfferId(),
            nativeIconInfo.getUnitId()
        ))
        listener?.onShowFailure(pAdInfo, pError)
    }

    override fun onShowSuccess(pAdInfo: AdInfo2) {
        val eventId = "rx_native_icon_click_to_show_success"
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
        val lastResult = "native icon delete result " + (OfferNativeIconCache.removeNativeIcon(
            nativeIconInfo.getOfferId(),
            nativeIconInfo.getUnitId()
        ))
        listener?.onShowSuccess(pAdInfo)
    }

    /**
     * Jump-target outcomes are tracked only and never forwarded to the app listener.
     */
    override fun onJump2TargetSuccess(jumpResult: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
        SdkLogger.log("click onJump2TargetSuccess")
        val eventId = "rx_native_icon_jump_target_success"
        val params = mapOf<String, Any?>(
            "jump_url" to nativeIconInfo.getJumpUrl(),
            "open_type" to nativeIconInfo.getOpenType(),
            "unique_id" to (jumpResult?.jumpInfo?.uniqueId
        ))
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
    }

    override fun onJump2TargetFailure(jumpResult: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
        SdkLogger.log("click onJump2TargetFailure")
        val eventId = "rx_native_icon_jump_target_failure"
        val params = mapOf<String, Any?>(
            "jump_url" to nativeIconInfo.getJumpUrl(),
            "open_type" to nativeIconInfo.getOpenType(),
            "unique_id" to (jumpResult?.jumpInfo?.uniqueId),
            "reason" to jumpResultDetail?.reason
        )
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
    }

    override fun onClickJumpSuccess(result: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
        SdkLogger.log("click onClickJumpSuccess")
        val eventId = "rx_native_icon_jump_success"
        val params = mapOf<String, Any?>(
            "jump_url" to nativeIconInfo.getJumpUrl(),
            "open_type" to nativeIconInfo.getOpenType(),
            "unique_id" to (result?.jumpInfo?.uniqueId
            ))
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
    }

    override fun onClickJumpFailure(jumpResult: JumpResult?, jumpResultDetail: JumpResult.JumpResultDetail?) {
        SdkLogger.log("click onClickJumpFailure")
        val eventId = "rx_native_icon_jump_failure"
        val params = mapOf<String, Any?>(
            "jump_url" to nativeIconInfo.getJumpUrl(),
            "open_type" to nativeIconInfo.getOpenType(),
            "unique_id" to (jumpResult?.jumpInfo?.uniqueId
            ),
            "reason" to jumpResultDetail?.reason)
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, params)
    }

    fun reportClickToShow(){
        val eventId = "rx_native_icon_click_to_show"
        EventTracker.track(eventId, nativeIconInfo.getUnitId(),
            "", nativeIconInfo.getOfferId(), requestId, null)
    }
}
