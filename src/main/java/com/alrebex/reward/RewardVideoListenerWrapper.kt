/*
 * Forwards player callbacks from BaseAdListener to the public RewardVideoAdShowListener, always
 * passing the AdInfo given at construction. It also removes offers from VideoCache when they
 * finish or fail. The outer listener is optional; until setListener is called, events reach only
 * the base class. The close-dialog steps are only tracked as events.
 */
package com.alrebex.reward

import app.offer.cache.VideoCache
import com.alrebex.AdError
import com.alrebex.playercommon.business.BaseAdListener
import app.offer.OfferVideo
import rewardvideo.RewardVideoAdShowListener
import sdk.AdInfo

internal class RewardVideoListenerWrapper(private val adInfo: AdInfo) : BaseAdListener() {

    private var listener: RewardVideoAdShowListener? = null

    override fun canClose(): Boolean {
        return true
    }

    fun setListener(listener: RewardVideoAdShowListener) {
        this.listener = listener
    }

    override fun onAdEnd(videoAd: OfferVideo?) {
        super.onAdEnd(videoAd)
        listener?.onAdRewarded(adInfo)
        // The listener hears onAdRewarded first, then the played offer is removed from VideoCache.
        VideoCache.removeVideo(videoAd)
    }

    override fun onAdShow(videoAd: OfferVideo?, errorCall: () -> Unit) {
        super.onAdShow(videoAd, errorCall)
        listener?.onAdShown(adInfo)
    }

    override fun onAdStart(videoAd: OfferVideo?) {
        super.onAdStart(videoAd)
        // An ad start reaches the outer listener as onAdClick.
        listener?.onAdClick(adInfo)
    }

    override fun onAdDismiss() {
        // Unlike the other callbacks, this one does not call the base implementation.
        listener?.onAdClosed(adInfo)
    }

    override fun onAdError(videoAd: OfferVideo?, error: AdError) {
        super.onAdError(videoAd, error)
        listener?.onAdShowFailed(adInfo, error)
        if (videoAd != null) {
            VideoCache.removeVideo(videoAd)
        }
    }

    fun showCloseDialog(videoAd: OfferVideo?) {
        trackEvent("rx_rv_close_dialog", videoAd)
    }

    fun cancelCloseDialog(videoAd: OfferVideo?) {
        trackEvent("rx_rv_close_cancle", videoAd)
    }

    fun confirmClose(videoAd: OfferVideo?) {
        trackEvent("rx_rv_close_confirm", videoAd)
    }
}
