package com.alrebex.flowicon.manager

import android.app.Activity
import android.view.View
import com.alrebex.AdError
import flowicon.AdConfig
import sdk.AdInfo
import v9.FlowIconState
import java.util.concurrent.ConcurrentHashMap

/**
 * Window manager admin. Only one flow icon can exist for one tag so here is using the map
 * to prevent duplicated flow icons.
 */

internal object FlowIconManager {
    /**
     * Keyed by the unit id, which hide, show and unregister look windows up by.
     */
    private val windowMap = ConcurrentHashMap<String, FlowIconWindowManager>()

    //region Manipulation
    fun hide(state: FlowIconState) {
        val window = findWindow(state.getUnitId())
        window?.setVisibility(View.GONE)
    }

    fun show(state: FlowIconState) {
        val window = findWindow(state.getUnitId())
        window?.setVisibility(View.VISIBLE)
    }

    private fun findWindow(tag: String): FlowIconWindowManager? {
        return windowMap[tag]
    }
    //endregion

    //region Register
    /**
     * Add an initialized window manager
     */
    fun register(
        activity: Activity,
        tag: String,
        layoutView: View,
        config: AdConfig,
        state: FlowIconState
    ) {

        // Only windows already reported created are in the map, so a window still waiting for
        // its creation is not seen by this check.
        if (hasTag(state.getUnitId())) {
            // can not register duplicated
            config.getListener()?.onError(
                AdInfo(state.getUnitId()),
                AdError("9012", "Tag exception. You can not use same unit to create flow.")
            )
            return
        }

        // can register
        val window = FlowIconWindowManager(activity, layoutView, config, state)
        // The window is stored only once it reports itself created. One whose creation fails
        // is not tracked, so hide, show and unregister cannot reach it.
        window.createWindow(
            WindowCallback(
                state.getUnitId(),
                window
            )
        )
    }

    /**
     * Closes the [FlowIconWindowManager] of the unit and removes it from the map.
     */
    fun unregister(state: FlowIconState) {
        // The window is looked up and closed before its entry is removed. After removal the lookup
        // would return null and the window would stay open.
        findWindow(state.getUnitId())?.removeFloatingView()
        windowMap.remove(state.getUnitId())
    }

    /**
     * Closes the flow icon of the unit if it belongs to the finishing [activity].
     */
    fun onActivityFinishing(activity: Activity, state: FlowIconState) {
        // Nothing is closed unless the activity is finishing.
        if (activity.isFinishing) {
            findWindow(state.getUnitId())?.let { wm ->
                // window manager existed
                wm.params?.token?.let { token ->
                    val currentToken =
                        activity.window?.decorView?.windowToken

                    // Matches the token held in the icon's layout params against this activity's
                    // decor view token, so an icon attached to another activity stays. A null
                    // current token never matches.
                    if (token == currentToken) {
                        // activity is finishing and exact this finishing activity flow icon exists
                        // so the manager needs to be removed
                        unregister(state)
                    }
                }
            }
        }
    }
    //endregion

    private fun hasTag(tag: String): Boolean {
        if (windowMap[tag] != null) {
            return true
        }
        return false
    }

    private class WindowCallback(
        private val tag: String,
        private val window: FlowIconWindowManager
    ) : FlowIconWindowManager.CreateCallback {
        override fun onResult(isSuccess: Boolean) {
            if (isSuccess) {
                windowMap[tag] = window
            }
        }
    }
}
