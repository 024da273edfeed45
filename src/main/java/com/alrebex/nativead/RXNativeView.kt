/*
 * Holds one offer together with the request id it was loaded under, and draws it when asked.
 * render calls reportRender first. If the offer has no image it calls reportRenderFailure;
 * otherwise it builds the layout and passes it to reportRenderSuccess. The show is reported later,
 * from the attach listener. All reporting goes through one NativeAdEventHandler, which also
 * receives the listener given to setRXNativeListener.
 */
package com.alrebex.nativead

import ads.nativead.NativeAdRenderer
import ads.nativead.RxNativeListener
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.offer.OfferNative
import app.offer.cache.TemplateCache
import com.alrebex.AdError
import com.alrebex.open.R
import com.alrebex.rcommonlib.view.DebouncedClickListener
import sdk.AdInfo
import ui.imageutil.dpToPx
import ui.imageutil.loadImage

/**
 * One loaded native ad: render builds its view (image, description, call to action and a close
 * button) and reports it, shown once it is in a window, clicked and closed, through
 * NativeAdEventHandler to the app's listener.
 */
internal class RXNativeView(
    private val requestId: String,
    private val offer: OfferNative,
    private val context: Context
) : NativeAdRenderer {

    /**
     * Built from the offer's own unit id; every report from this view carries it.
     */
    private val adInfo = AdInfo(offer.unitId)
    /**
     * The template id is read from TemplateCache once, when this object is created.
     */
    private val eventHandler = NativeAdEventHandler(requestId, TemplateCache.getTemplate(offer.unitId).id.toString())

    /**
     * NativeAdFetchTask.onTimeout uses this to tell which slots already have a view.
     */
    fun getRequestId(): String = requestId

    override fun setRXNativeListener(listener: RxNativeListener) {
        eventHandler.setListener(listener)
    }

    /**
     * Each call builds a new view and reports again.
     */
    override fun render() {
        eventHandler.reportRender(offer)
        // Without an image URL no view is built, and the failure goes to the handler in place of
        // reportRenderSuccess.
        if (offer.imageUrl.isEmpty()) {
            eventHandler.reportRenderFailure(offer, adInfo, AdError.invalidOffer())
            return
        }
        // Taps within a second of a reported click are dropped.
        val click = object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) = eventHandler.reportClick(offer, adInfo)
        }
        // From top to bottom: close button, image at full width and 180 dp high, description,
        // call-to-action button. The image and the call to action share one debounced listener, so
        // a tap on either counts against the same window.
        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(Button(context).apply {
                setText(R.string.roulax_close)
                setOnClickListener { eventHandler.reportClose(offer, adInfo) }
            })
            addView(ImageView(context).apply {
                setBackgroundColor(Color.LTGRAY)
                loadImage(offer.imageUrl)
                setOnClickListener(click)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, IMAGE_DP)))
            addView(TextView(context).apply {
                text = offer.description
                setTextColor(Color.BLACK)
            })
            addView(Button(context).apply {
                // Falls back to the SDK's open text when the offer has no call to action.
                text = offer.cta.ifEmpty { context.getString(R.string.roulax_open) }
                setOnClickListener(click)
            })
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself on the first attach, so moving the view between
                // windows reports the show only once.
                v.removeOnAttachStateChangeListener(this)
                eventHandler.reportShow(offer, adInfo)
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        // This is reported before the view is attached, so render success always comes before
        // show.
        eventHandler.reportRenderSuccess(offer, view)
    }

    private companion object {
        const val IMAGE_DP = 180f
    }
}
