/*
 * Shows a cached interstitial offer in a full-screen or half-screen layout on top of
 * BaseVideoActivity. loadOffer takes the offer for the unit from InterstitialCache and, when it
 * exists, the InterstitialController from the registry. Ad events go through that controller's
 * listenerWrapper, which also serves as the player callback. initView chooses the layout, fills
 * the texts and loads the image with Glide, which reports show on success and an error on failure.
 * Errors and closing report to the listener and then finish the activity.
 */
package com.alrebex.interstitial

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import app.offer.OfferVideo
import app.offer.cache.InterstitialCache
import app.offer.cache.SettingCache
import request.RequestListener
import com.alrebex.AdError
import com.alrebex.open.R
import com.alrebex.playercommon.business.PlayerCallback
import com.alrebex.playercommon.ui.BaseVideoActivity
import com.alrebex.rcommonlib.glide.Glide
import target.Target
import com.alrebex.rcommonlib.glide.load.DataSource
import com.alrebex.rcommonlib.glide.load.engine.GlideException
import rule.RuleChecker

internal class RXInterstitialActivity : BaseVideoActivity() {
    private var ad: InterstitialController? = null
    /**
     * Lazy, so the unit id is read on first use; a unit with no setting of its own gets the
     * default interstitial setting.
     */
    private val setting by lazy {
        SettingCache.getSettingForUnit(getUnitId()) ?: SettingCache.defaultIvSetting
    }

    override fun loadOffer(): OfferVideo? {
        val offer = InterstitialCache.getInterstitial(getUnitId())
        if (offer != null) {
            // With no cached offer, ad stays null and every listenerWrapper call below does nothing.
            ad = InterstitialControllerRegistry.getController(offer.getUnitId())
        }
        return offer
    }

    override fun loadSetting() = setting

    override fun initView() {
        // With a null offer, RuleChecker receives a null image url when choosing the layout.
        setContentView(if(isFullScreen()) R.layout.roulax_activity_interstitial else R.layout.roulax_activity_interstitial_half)
        val offerVideo = getOffer()
        loadImage(offerVideo?.getImageUrl())
        offerVideo?.let {
            findViewById<TextView>(R.id.roulax_ad_cta).text = it.getCta()
            // The safe call skips the description when the layout has no view with this id.
            findViewById<TextView>(R.id.roulax_ad_desc)?.text = it.getDescription()
        }
    }

    override fun onError() {
        // Unlike the other reports, this one passes a null offer.
        ad?.listenerWrapper?.onAdError(null, AdError.showFailed())
        finish()
    }

    override fun onClose() {
        ad?.listenerWrapper?.onAdClosed(getOffer())
        finish()
    }

    override fun isVideo() = RuleChecker.isVideo(
        getCurrentSetting().getTemplateType(),
        getOffer()?.getImageUrl()
    )

    override fun isFullScreen() = RuleChecker.isFullScreen(
        getCurrentSetting().getTemplateType(),
        getOffer()?.getImageUrl()
    )

    override fun getPlayerCallback(): PlayerCallback? = ad?.listenerWrapper

    private fun loadImage(url: String?){
        // A null or empty url reports an error and skips Glide, but the activity stays open.
        if(url.isNullOrEmpty()) {
            getPlayerCallback()?.onAdError(getOffer(), AdError.imageUrlEmpty())
            return
        }

        val imageView = findViewById<ImageView>(R.id.roulax_inter_image)
        Glide.with(imageView.context)
            .load(url)
            .f(10000)
            .a(
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable>?, isFirstResource: Boolean
                    ): Boolean {
                        // Only the first cause is inspected; with none, the message below becomes
                        // "unknown".
                        val exception = e?.c()?.getOrNull(0)
                        // An e_2 cause maps to imageLoadFailed; any other cause becomes error 9019
                        // with the cause's message.
                        if (exception is com.alrebex.rcommonlib.glide.load.e_2) {
                            getPlayerCallback()?.onAdError(
                                getOffer(),
                                AdError.imageLoadFailed()
                            )
                        }else{
                            val msg = exception?.localizedMessage ?: "unknown"
                            getPlayerCallback()?.onAdError(
                                getOffer(),
                                AdError("9019", msg)
                            )
                        }
                        // Returning false leaves the failure to Glide's default handling.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any?, target: Target<Drawable>?,
                        dataSource: DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        // The show event fires once the image is ready, not when the activity
                        // opens.
                        getPlayerCallback()?.onAdShow(getOffer())
                        // Returning false lets Glide set the drawable into the image view.
                        return false
                    }
                }
            ).into(imageView)
    }
}
