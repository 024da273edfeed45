/*
 * Shows layoutView in an application-panel window layered over the activity and wrapped in a
 * ParentFrameLayout. createWindow must run first: it posts initialize, which builds the layout
 * params, adds the container invisibly and routes its touches to DragTouchHandler. When the
 * container reports a layout, updatePosition turns the config's percentage position into pixel
 * coordinates, and showView makes the container visible. FlowIconState is shared with the drag
 * handler and the container; it records the created, laid-out, showing and dragging flags, and
 * while it reports suspended, nothing is shown. removeFloatingView detaches the window and resets
 * those flags.
 */
package com.alrebex.flowicon.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import com.alrebex.AdError
import flowicon.AdConfig
import logging.SdkLogger
import sdk.AdInfo
import v9.FlowIconState
import v9.TouchListener
import wc.DisplayUtils

class FlowIconWindowManager(
    private val activity: Activity, private val layoutView: View, private val config: AdConfig,
    private val state: FlowIconState
) {

    private lateinit var windowManager: WindowManager
    private var frameLayout: ParentFrameLayout? = null
    private lateinit var dragHandler: DragTouchHandler
    /**
     * The same instance is handed to DragTouchHandler on every touch, so drag moves and
     * updatePosition both edit one set of coordinates.
     */
    lateinit var params: LayoutParams
    /**
     * Built on first use from the unit id that state holds at that moment.
     */
    private val adInfo: AdInfo by lazy {
        AdInfo(state.getUnitId())
    }

    interface CreateCallback {
        fun onResult(isSuccess: Boolean)
    }

    fun show() {
        // frameLayout is null until initialize has run, so show is a no-op before createWindow's
        // posted work completes.
        frameLayout?.let {
            if (!state.isSuspended()) {
                showView(it)
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    private fun updatePosition(view: View?) {
        if (view == null) return
        // x is a percentage of the display's right edge, offset by rect.left and clamped so the
        // view's right edge stays on screen; e.g. left 0, right 1080, 90% and width 200 give
        // min(972, 880) = 880.
        val rect = Rect().also { windowManager.defaultDisplay.getRectSize(it) }

        // The view's on-screen top is compared with params.y below; when it sits lower, the status
        // bar height is subtracted from the usable height.
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        // 横向坐标
        params.x = minOf(
            rect.left + (rect.right.toFloat() * config.getPosition().first / 100f).toInt(),
            rect.right - view.width
        )

        // 纵向坐标
        val maxHeight = DisplayUtils.getScreenHeight(view.context) -
                if (location[1] > params.y) DisplayUtils.getStatusBarHeight(view) else 0
        // The y range is the smaller of the usable height and the real screen height, with the
        // status bar added when not immersive, each minus the view height.
        val deviceStandardHeight = if (config.isImmersive()) {
            minOf(maxHeight - view.height, DisplayUtils.getRealScreenHeight(view.context) - view.height)
        } else {
            minOf(
                maxHeight - view.height,
                (DisplayUtils.getRealScreenHeight(view.context) + DisplayUtils.getStatusBarHeight(view)) - view.height
            )
        }

        // y is a percentage of that range; e.g. a range of 1800 at 50% gives 900.
        params.y = (deviceStandardHeight * (config.getPosition().second / 100f)).toInt()

        windowManager.updateViewLayout(view, params)
    }

    /**
     * Creates the floating window once the activity's content view can run posted work,
     * then reports whether the creation succeeded.
     */
    fun createWindow(callback: CreateCallback) {

        // If the content view is missing, only onError with code 9012 is raised and the callback
        // is never invoked.
        activity.findViewById<View>(android.R.id.content)?.let { rootView ->
            rootView.post { notifyCallback(callback, this) }
        } ?: run {
            config.getListener()?.onError(adInfo, AdError("9012", "Activity is null."))
        }
    }

    private fun notifyCallback(callback: CreateCallback, manager: FlowIconWindowManager) {
        val isSuccess = manager.initialize()
        callback.onResult(isSuccess)
    }

    private fun showView(view: View) {
        // The visibility change lands on the passed view, while the window update always uses
        // frameLayout and the shared params.
        frameLayout?.let {
            if (!state.isSuspended()) {
                view.visibility = View.VISIBLE
                state.setShowing(true)
                windowManager.updateViewLayout(frameLayout, params)
            }
        }
    }

    /**
     * Close window
     */
    fun removeFloatingView(immediate: Boolean = false) {
        // If windowManager was never initialized or the view is not attached, the exception is
        // only logged and the state flags are left unchanged.
        try {
            if (immediate) {
                windowManager.removeViewImmediate(frameLayout)
            } else {
                windowManager.removeView(frameLayout)
            }
            // Then clear frameLayout
            frameLayout?.removeAllViews()

            // Reset the internal state flags
            state.setCreated(false)
            state.setLaidOut(false)
            state.setShowing(false)
            state.setDragging(false)
        } catch (e: Exception) {
            SdkLogger.log("Flow close exception\uff1a$e")
        }
    }

    fun setVisibility(visibility: Int) {
        frameLayout?.let { parentFrameLayout ->
            if (parentFrameLayout.childCount < 1) return
            parentFrameLayout.visibility = visibility
            if (visibility == View.VISIBLE) {
                state.setShowing(true)
                config.getListener()?.onAdVisible(adInfo)
            } else {
                state.setShowing(false)
                config.getListener()?.onAdHidden(adInfo)
            }
        }
    }

    private fun initialize(): Boolean {
        return try {
            // The drag handler and params must exist before the listeners below use them. The
            // container is added INVISIBLE and becomes visible only after onLayout has positioned
            // it. Any exception, such as an add rejected by the window manager, is reported as
            // 9012 and returns false.
            dragHandler = DragTouchHandler(activity, config, state)
            configureParams()

            frameLayout = ParentFrameLayout(activity, config, state)
            frameLayout?.addView(layoutView)

            frameLayout?.visibility = View.INVISIBLE
            windowManager.addView(frameLayout, params)

            // Set the touch listener.
            frameLayout?.setTouchListener(object : TouchListener {
                override fun onTouch(event: MotionEvent) {
                    dragHandler.handleTouch(frameLayout!!, event, windowManager, params)
                }
            })

            // Set the view layout listener.
            frameLayout?.setLayoutListener(object : ParentFrameLayout.LayoutListener {
                override fun onLayout() {
                    // Runs each time ParentFrameLayout calls the listener, so repositioning and
                    // onAdShow repeat with every such call.
                    updatePosition(frameLayout)
                    state.setLaidOut(true)
                    config.getListener()?.onAdShow(adInfo)
                    showView(frameLayout!!)
                }
            })
            true
        } catch (e: Exception) {
            e.printStackTrace()
            config.getListener()?.onError(adInfo, AdError("9012", e.message ?: ""))
            false
        }
    }

    private fun configureParams() {
        windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        params = LayoutParams().apply {
            // A panel window needs the activity's decor view token. NOT_TOUCH_MODAL passes touches
            // outside the icon to the activity, and NOT_FOCUSABLE keeps key focus there. In
            // immersive mode, LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
            this.type = LayoutParams.TYPE_APPLICATION_PANEL
            token = activity.window?.decorView?.windowToken
            format = PixelFormat.RGBA_8888
            gravity = Gravity.START + Gravity.TOP
            flags = if (config.isImmersive()) {
                LayoutParams.FLAG_NOT_FOCUSABLE or
                        LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_LAYOUT_NO_LIMITS
            } else {
                LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_NOT_FOCUSABLE
            }
            width = LayoutParams.WRAP_CONTENT
            height = LayoutParams.WRAP_CONTENT
            // These are the raw percentage values; updatePosition replaces them with pixel
            // coordinates after the first layout.
            x = config.getPosition().first
            y = config.getPosition().second
        }
    }
}
