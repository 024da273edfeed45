/*
 * isReady and getSplashView each look the offer up again in OfferSplashCache, using the unit's
 * setting or the default splash setting. So readiness reflects the cache at the time of each call.
 * getSplashView gives the offer to the presenter, builds the image with a skip button over it, and
 * starts loading the image; the countdown starts only once the image is shown. A click, a skip and
 * the countdown reaching zero all go through dismiss, whose flag makes it report once.
 */
package com.alrebex.splash

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.offer.OfferSplash
import app.offer.cache.OfferSplashCache
import app.offer.cache.SettingCache
import cc.h_2
import com.alrebex.AdError
import com.alrebex.open.R
import com.alrebex.rcommonlib.glide.Glide
import com.alrebex.rcommonlib.glide.load.DataSource
import com.alrebex.rcommonlib.glide.load.engine.GlideException
import dc.p_2
import ja.SplashEventListener
import sdk.AdInfo
import splash.SplashAd

/**
 * The splash ad that the loader hands on. It is ready while the unit's offer is cached. Its view
 * shows the offer's image with a skip countdown; SplashAdPresenter reports and tracks the show,
 * the click and the dismiss.
 */
internal class SplashAdImpl(private val unitId: String, requestId: String) : SplashAd {

    private val adInfo = AdInfo(unitId)
    /**
     * One presenter per ad; the loader's request id is set on it once, here.
     */
    private val presenter = SplashAdPresenter().apply { setRequestId(requestId) }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by the first dismiss and never cleared, so the dismiss is reported once and the
     * countdown stops for good.
     */
    private var dismissed = false

    private fun offer(): OfferSplash? = OfferSplashCache.getOfferSplashForSetting(
        SettingCache.getSettingForUnit(unitId) ?: SettingCache.defaultSplashSetting, unitId
    )

    override fun isReady(): Boolean = offer() != null

    override fun setEventListener(listener: SplashEventListener?) {
        presenter.setEventListener(listener)
    }

    override fun getSplashView(activity: Activity): View? {
        // Null when the offer has left the cache since isReady was called; no view is built then.
        val offer = offer() ?: return null
        presenter.setOfferSplash(offer)
        val root = FrameLayout(activity)
        val image = ImageView(activity).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setOnClickListener {
                // A click reports the click first, then dismisses with isClick true.
                presenter.onClick(adInfo)
                dismiss(true)
            }
        }
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val skip = TextView(activity).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(160, 0, 0, 0))
            setPadding(24, 12, 24, 12)
            // Skip works at once, even before the countdown text appears, and dismisses with
            // isClick false.
            setOnClickListener { dismiss(false) }
        }
        root.addView(skip, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        Glide.with(activity).load(offer.imageUrl).b(object : h_2<Drawable> {
            override fun a(e: GlideException?, model: Any?, target: p_2<Drawable>?, isFirstResource: Boolean): Boolean {
                // An image that fails to load is reported as imageLoadFailed. No countdown starts,
                // so the ad stays until skip or a click.
                presenter.onShowFailure(adInfo, AdError.imageLoadFailed())
                return false
            }

            override fun a(resource: Drawable?, model: Any?, target: p_2<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // The countdown starts only here, so the five seconds are counted from when the
                // image is shown.
                presenter.onShowSuccess(adInfo)
                countDown(skip, SHOW_SECONDS)
                return false
            }
        }).into(image)
        return root
    }

    /** Shows the seconds left on the skip button and dismisses the ad when they run out. */
    private fun countDown(skip: TextView, seconds: Int) {
        // Checked on every tick, so a tick that runs after a dismiss does nothing.
        if (dismissed) return
        // Example with SHOW_SECONDS 5: the button reads 5, 4, 3, 2, 1 a second apart, and the tick
        // at 0 dismisses the ad as a skip.
        if (seconds == 0) {
            dismiss(false)
            return
        }
        skip.text = skip.context.getString(R.string.roulax_splash_skip, seconds)
        handler.postDelayed({ countDown(skip, seconds - 1) }, 1000)
    }

    private fun dismiss(isClick: Boolean) {
        if (dismissed) return
        dismissed = true
        // Clears any pending countdown tick.
        handler.removeCallbacksAndMessages(null)
        presenter.reportDismiss(adInfo, isClick)
    }

    private companion object {
        const val SHOW_SECONDS = 5
    }
}
