/*
 * Ties one loaded flow icon offer to a floating window. load stores the config and wraps the app
 * listener. show either shows an existing window again or builds a view and registers it, while
 * hide suspends the window and dismiss removes it. The state object, shared with FlowIconManager,
 * records whether the window exists, is suspended or is being dragged. Window callbacks reach the
 * controller through WindowEvents, and the controller reaches the app through AppListener. Call
 * load before show, because show builds its view from whatever config is set at that moment.
 */
package flowicon

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.flowicon.FlowIconAdController
import app.offer.OfferFlowIcon
import com.alrebex.AdError
import com.alrebex.EmptyActivityLifecycleCallbacks
import com.alrebex.flowicon.manager.FlowIconManager
import com.alrebex.open.R
import sdk.AdInfo
import ui.imageutil.dpToPx
import ui.imageutil.loadImage
import v9.FlowIconState

/**
 * A loaded flow icon: load takes how it shows, show floats the icon over the activity (FlowIconManager),
 * hide and dismiss take it away. Its events go through FlowIconAdController, which tracks them and
 * forwards them to the config's listener.
 */
class FlowIconAd internal constructor(unitId: String, requestId: String, offer: OfferFlowIcon, templateId: String) {

    private val adInfo = AdInfo(unitId)
    private val state = FlowIconState(unitId)
    private val controller = FlowIconAdController(requestId, offer).apply { setTemplateId(templateId) }
    private val iconUrl = offer.imageUrl
    /**
     * Holds the default config until load is called. A show without load therefore gets a visible,
     * dismissable close button and reports to no app listener.
     */
    private var config = AdConfig.Builder().build()

    fun load(config: AdConfig) {
        this.config = config
        // A config without an app listener sets the controller's listener to null.
        controller.setEventListener(config.eventListener?.let { AppListener(it) })
    }

    fun show(activity: Activity) {
        // Clears the suspended flag first, so that an icon hidden by hide can appear again.
        state.setSuspended(false)
        // A window that is already registered is only shown again; no new view or lifecycle
        // callback is made.
        if (state.isCreated()) {
            FlowIconManager.show(state)
            return
        }
        // A finishing activity gets no new window. The failure goes to the controller, and the
        // state stays not created.
        if (activity.isFinishing) {
            controller.onShowFailure(adInfo, AdError("9012", "Activity is finishing."))
            return
        }
        // The window is marked created before register, so a second show call shows it again
        // instead of registering twice. WindowEvents.onError resets the flag if creation fails.
        state.setCreated(true)
        // Set before register, so that every event the window sends from then on reaches the
        // controller.
        config.setListener(WindowEvents())
        FlowIconManager.register(activity, state.getUnitId(), createView(activity), config, state)
        // Watches only this activity. When it pauses while finishing, the callback removes itself
        // and, if the window still exists, tells the manager and reports a dismiss.
        activity.application.registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {
            override fun onActivityPaused(a: Activity) {
                // Pauses of other activities, and pauses of this one that are not finishing, are
                // ignored.
                if (a !== activity || !a.isFinishing) return
                a.application.unregisterActivityLifecycleCallbacks(this)
                // Skipped after dismiss has cleared the created flag, so the dismiss is not
                // reported a second time from here.
                if (state.isCreated()) {
                    FlowIconManager.onActivityFinishing(a, state)
                    controller.onDismiss(adInfo)
                }
            }
        })
    }

    fun hide() {
        // Marks the window suspended, so the next show clears the flag. The window stays
        // registered, and dismiss still removes it.
        state.setSuspended(true)
        FlowIconManager.hide(state)
    }

    fun dismiss() {
        // Does nothing when no window was created or dismiss already removed it.
        if (!state.isCreated()) return
        FlowIconManager.unregister(state)
        state.setCreated(false)
        controller.onDismiss(adInfo)
    }

    private fun createView(activity: Activity): View {
        // The icon is a square ICON_DP on each side, converted to pixels for its layout params.
        val size = dpToPx(activity, ICON_DP)
        val icon = ImageView(activity).apply {
            setBackgroundColor(Color.rgb(255, 152, 0))
            loadImage(iconUrl)
            // A click that ends a drag is ignored, so moving the icon does not open the offer.
            setOnClickListener { if (!state.isDragging()) controller.onClick(adInfo) }
            // Only down, up and cancel are passed to the controller; other actions, such as moves,
            // are not.
            setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> controller.onTouchDown(v, event)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> controller.onTouchUp(v)
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // on a tap.
                false
            }
        }
        return FrameLayout(activity).apply {
            addView(icon, FrameLayout.LayoutParams(size, size))
            // The close button exists only when the config is visible. Tapping it dismisses the
            // icon only when the config is also dismissable; otherwise taps do nothing.
            if (config.visible) {
                addView(TextView(activity).apply {
                    setText(R.string.roulax_close)
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.DKGRAY)
                    setOnClickListener { if (config.dismissable) dismiss() }
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            }
        }
    }

    /** The window's events, into the controller. */
    private inner class WindowEvents : AdConfig.Listener {
        override fun onError(adInfo: AdInfo, adError: AdError) {
            // Creation failed, so the flag is cleared and the next show registers the window again
            // instead of only showing it.
            state.setCreated(false)
            controller.onCreateError(adInfo, adError)
        }

        override fun onAdShow(adInfo: AdInfo) {
            // The first show reports both creation and a show. Later visibility changes come
            // through onAdVisible and report only the show.
            controller.onCreated(adInfo)
            controller.onShow(adInfo)
        }

        override fun onAdVisible(adInfo: AdInfo) = controller.onShow(adInfo)

        override fun onAdHidden(adInfo: AdInfo) = controller.onHide(adInfo)
    }

    /** The controller's forwarded events, under the app listener's names. */
    private class AppListener(private val listener: FlowIconEventListener) : app.ads.flowicon.LoadListener {
        override fun onShow(adInfo: AdInfo) = listener.onAdShown(adInfo)

        override fun onClick(adInfo: AdInfo) = listener.onAdClicked(adInfo)

        override fun onCreateError(adInfo: AdInfo, error: AdError) = listener.onAdCreateFailed(adInfo, error)

        /**
         * The app listener has no hide event, so hides stop here.
         */
        override fun onHide(adInfo: AdInfo) {}

        /**
         * For the app, creation also counts as exposure, so both app events fire together.
         */
        override fun onCreated(adInfo: AdInfo) {
            listener.onAdCreated(adInfo)
            listener.onAdExposed(adInfo)
        }

        override fun onDismiss(adInfo: AdInfo) = listener.onAdClosed(adInfo)

        override fun onShowFailure(adInfo: AdInfo, error: AdError) = listener.onAdShowFailed(adInfo, error)
    }

    private companion object {
        const val ICON_DP = 56f
    }
}
