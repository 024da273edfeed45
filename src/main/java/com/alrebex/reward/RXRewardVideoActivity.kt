/*
 * Fills BaseVideoActivity's hooks with the reward ad's parts. loadOffer finds the unit's
 * RewardVideoAd in ControllerRegistry and its video in VideoCache, and that ad's listenerWrapper
 * becomes the PlayerCallback. The ended flag, set by onVideoEnd, separates a plain close from one
 * that needs confirming. Errors and closes both report through the wrapper and then finish.
 */
package com.alrebex.reward

import android.app.AlertDialog
import android.widget.ImageView
import android.widget.TextView
import app.offer.OfferVideo
import app.offer.cache.SettingCache
import app.offer.cache.VideoCache
import com.alrebex.AdError
import com.alrebex.open.R
import com.alrebex.playercommon.business.PlayerCallback
import com.alrebex.playercommon.ui.BaseVideoActivity
import ui.imageutil.loadImage

/**
 * The reward video's screen: plays the unit's cached video, then shows its end card. Closing before
 * the end asks first, with the text the app gave setAlertDialogText, since the reward is lost.
 */
internal class RXRewardVideoActivity : BaseVideoActivity() {

    /**
     * Null when no controller is registered for the unit. Errors and closes then go unreported,
     * but the screen still finishes.
     */
    private var ad: RewardVideoAd? = null
    private var ended = false

    override fun loadOffer(): OfferVideo? {
        // Set here because loadOffer is the first hook onCreate calls, and getPlayerCallback
        // relies on this value later.
        ad = ControllerRegistry.getController(getUnitId())
        return VideoCache.getVideo(getUnitId())
    }

    /**
     * Falls back to the default rewarded-video setting when the unit has none.
     */
    override fun loadSetting() =
        SettingCache.getSettingForUnit(getUnitId()) ?: SettingCache.defaultRewardedVideoSetting

    override fun initView() {
        setContentView(R.layout.roulax_activity_interstitial)
        val offer = getOffer() ?: return
        findViewById<ImageView>(R.id.roulax_inter_image).loadImage(offer.imageUrl)
        findViewById<TextView>(R.id.roulax_ad_cta).text = offer.cta
        findViewById<TextView>(R.id.roulax_ad_desc).text = offer.description
    }

    override fun onVideoEnd() {
        ended = true
    }

    override fun onError() {
        ad?.listenerWrapper?.onAdError(getOffer(), AdError.showFailed())
        finish()
    }

    /**
     * After the video has ended, closing is immediate; before that, the video is paused and the
     * dialog decides.
     */
    override fun onClose() {
        val listener = ad?.listenerWrapper
        if (ended) {
            listener?.onAdClosed(getOffer())
            finish()
            return
        }
        pauseVideo()
        listener?.showCloseDialog(getOffer())
        // The dialog cannot be dismissed by back or by an outside tap, so one of its two buttons
        // always decides.
        AlertDialog.Builder(this)
            .setMessage(ad?.alertDesc ?: getString(R.string.roulax_reward_close_title))
            .setPositiveButton(R.string.roulax_reward_close_confirm) { _, _ ->
                listener?.confirmClose(getOffer())
                listener?.onAdClosed(getOffer())
                finish()
            }
            .setNegativeButton(R.string.roulax_reward_close_cancel) { _, _ ->
                listener?.cancelCloseDialog(getOffer())
                // Cancelling resumes the video from where pauseVideo held it and keeps the screen
                // open.
                resumeVideo()
            }
            .setCancelable(false)
            .show()
    }

    override fun isVideo() = true

    override fun isFullScreen() = true

    override fun getPlayerCallback(): PlayerCallback? = ad?.listenerWrapper
}
