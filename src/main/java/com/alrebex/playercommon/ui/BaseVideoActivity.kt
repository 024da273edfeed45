/*
 * onCreate runs setup in a fixed order: the unit id, loadOffer, the setting and template,
 * initView, the video, then the close button. So getUnitId works inside loadOffer, and getOffer
 * and getCurrentSetting work inside initView. The callback from getPlayerCallback receives the
 * player events, while onError, onClose and onVideoEnd decide how the screen ends. A main-looper
 * handler delays the close button and is cleared in onDestroy together with the player.
 */
package com.alrebex.playercommon.ui

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.offer.OfferVideo
import app.offer.SettingEntity
import app.offer.TemplateEntity
import app.offer.cache.TemplateCache
import com.alrebex.open.R
import com.alrebex.playercommon.business.DownloadComponents
import com.alrebex.playercommon.business.PlayerCallback
import com.alrebex.playercommon.exoplayer2.ui.PlayerView
import java.io.IOException

/**
 * Base of the full-screen ad screens. It reads the unit id from the intent, loads the offer and the
 * unit's setting, lets the subclass build its content, plays the offer's video over it from the
 * video cache when the subclass says so, turns a tap on the ad into a click, and shows the close
 * button once the setting's close delay (scbt, in seconds) has passed.
 */
abstract class BaseVideoActivity : Activity() {

    /** The unit's setting with the template type of its unit. */
    class CurrentSetting(val setting: SettingEntity, private val template: TemplateEntity) {
        fun getTemplateType(): Int = template.id
    }

    /**
     * Empty when the intent has no unit_id extra.
     */
    private var unitId = ""
    private var offer: OfferVideo? = null
    /**
     * Set in onCreate only after an offer was found, so getCurrentSetting throws if it is called
     * earlier or after loadOffer returned null.
     */
    private lateinit var currentSetting: CurrentSetting
    /**
     * Non-null only while the video view is on screen. onCompleted clears it, so pause and release
     * no longer reach a finished player.
     */
    private var player: PlayerView? = null
    /**
     * Kept so resumeVideo can pass the same listener back to the player.
     */
    private var playerListener: PlayerView.Listener? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Called first in onCreate, after the unit id is read. A null result ends the screen through
     * onError before any view is set.
     */
    abstract fun loadOffer(): OfferVideo?

    abstract fun loadSetting(): SettingEntity

    /** Sets the content view: the ad's image or end card. */
    abstract fun initView()

    /** The show failed: report it and finish. */
    abstract fun onError()

    /** The user closed the ad: report it and finish. */
    abstract fun onClose()

    /**
     * True makes onCreate play the offer's video over the content.
     */
    abstract fun isVideo(): Boolean

    abstract fun isFullScreen(): Boolean

    /**
     * May be null. Every use is null-safe, so clicks then do nothing and the close button always
     * closes.
     */
    abstract fun getPlayerCallback(): PlayerCallback?

    fun getUnitId(): String = unitId

    fun getOffer(): OfferVideo? = offer

    fun getCurrentSetting(): CurrentSetting = currentSetting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unitId = intent.getStringExtra("unit_id") ?: ""
        offer = loadOffer()
        if (offer == null) {
            onError()
            return
        }
        currentSetting = CurrentSetting(loadSetting(), TemplateCache.getTemplate(unitId))
        initView()
        // A tap anywhere on the content root counts as an ad click. The video view gets the same
        // handler because it covers the root.
        findViewById<View>(android.R.id.content).setOnClickListener { onAdClick() }
        if (isVideo()) {
            playVideo(offer!!)
        }
        addCloseButton()
    }

    private fun onAdClick() {
        // The empty lambda means the screen does nothing when the click-through starts.
        getPlayerCallback()?.onAdStart(offer) {}
    }

    private fun playVideo(video: OfferVideo) {
        val callback = getPlayerCallback()
        // An uncached video plays only when the callback allows preloading. A null callback counts
        // as not allowing it, so the show fails.
        if (!DownloadComponents.isCached(this, video.videoUrl) && callback?.isPreloadEnabled() != true) {
            onError()
            return
        }
        val view = PlayerView(this)
        view.setOnClickListener { onAdClick() }
        // Added above the content, so the content shows only once onCompleted removes this view.
        addContentView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        player = view
        val listener = object : PlayerView.Listener {
            override fun onPrepared() {
                // The show is reported when the player is prepared, not when the view is added.
                callback?.onAdShow(video) { onError() }
            }

            override fun onProgress(percent: Int) {
                callback?.onAdProgress(video, percent)
            }

            override fun onCompleted() {
                // The end card (the content from initView) shows once the video is done.
                (view.parent as? ViewGroup)?.removeView(view)
                player = null
                onVideoEnd()
                callback?.onAdEnd(video)
            }

            // Any playback IO failure ends the show through the subclass's onError.
            override fun onError(error: IOException) {
                this@BaseVideoActivity.onError()
            }
        }
        playerListener = listener
        // Uses the same DownloadComponents that isCached checked above.
        view.play(DownloadComponents.getDataSourceFactory(this), Uri.parse(video.videoUrl), listener)
    }

    /** The video has played to its end. */
    protected open fun onVideoEnd() {}

    /** Holds the video where it is, as while a dialog asks the user. */
    protected fun pauseVideo() {
        player?.pause()
    }

    protected fun resumeVideo() {
        // Does nothing once the video has completed, because player is then null.
        playerListener?.let { player?.resume(it) }
    }

    /**
     * Added last, so it sits above both the content and the video.
     */
    private fun addCloseButton() {
        val close = TextView(this).apply {
            id = R.id.roulax_close
            setText(R.string.roulax_close)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(160, 0, 0, 0))
            setPadding(24, 12, 24, 12)
            visibility = View.INVISIBLE
            setOnClickListener {
                // Closes unless the callback says no; with no callback it always closes.
                if (getPlayerCallback()?.canClose() != false) onClose()
            }
        }
        addContentView(close, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // Example: scbt 5 shows the button after 5000 ms, and scbt 0 posts it with no delay. Until
        // then the button is invisible and cannot be tapped.
        handler.postDelayed({ close.visibility = View.VISIBLE }, currentSetting.setting.scbt * 1000L)
    }

    override fun onDestroy() {
        // Removing the callbacks stops a pending close-button reveal from touching a destroyed
        // screen.
        player?.release()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
