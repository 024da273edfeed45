/*
 * Builds a set of show options that cannot change, plus one mutable window listener. The flow icon
 * ad sets that listener before it registers its window. Without builder calls, the config is
 * dismissable and visible and has no app listener. Position and immersive mode are fixed and
 * cannot be set through the builder.
 */
package flowicon

import com.alrebex.AdError
import sdk.AdInfo

/**
 * How a flow icon shows: whether the app may dismiss it, whether its close button is visible, the
 * app's listener, and where the window sits (x and y in percent of the screen).
 */
class AdConfig private constructor(
    val dismissable: Boolean,
    val visible: Boolean,
    val eventListener: FlowIconEventListener?
) {

    /** The window's events, set by the flow icon ad that shows with this config. */
    interface Listener {
        fun onError(adInfo: AdInfo, adError: AdError)

        fun onAdVisible(adInfo: AdInfo)

        fun onAdHidden(adInfo: AdInfo)

        fun onAdShow(adInfo: AdInfo)
    }

    /**
     * Stays null until a flow icon ad first shows with this config, and is replaced on each later
     * first show.
     */
    private var listener: Listener? = null

    fun getListener(): Listener? = listener

    /**
     * Internal, so that only this module can attach the window events.
     */
    internal fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Every config returns the same position, because the builder offers no way to set it.
     */
    fun getPosition(): Pair<Int, Int> = DEFAULT_POSITION

    fun isImmersive(): Boolean = false

    class Builder {
        private var dismissable = true
        private var visible = true
        private var eventListener: FlowIconEventListener? = null

        fun setDismissable(dismissable: Boolean) = apply { this.dismissable = dismissable }

        fun setVisible(visible: Boolean) = apply { this.visible = visible }

        fun setListener(listener: FlowIconEventListener) = apply { this.eventListener = listener }

        fun build() = AdConfig(dismissable, visible, eventListener)
    }

    private companion object {
        /** Near the right edge, a little below the middle. */
        val DEFAULT_POSITION = Pair(90, 60)
    }
}
