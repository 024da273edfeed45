/*
 * Routes touches for the root of a flow icon's window. Every event seen while intercepting or
 * handling goes to the touch listener. Interception returns the shared dragging flag, so children
 * keep their taps until a drag begins. The layout listener is called once, after the first layout.
 */
package com.alrebex.flowicon.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.widget.FrameLayout
import flowicon.AdConfig
import v9.FlowIconState
import v9.TouchListener

/**
 * The root view of a flow icon's window: it hands every touch to the touch listener, takes the
 * touches over while the icon is dragged, and reports the first layout.
 */
@SuppressLint("ViewConstructor")
class ParentFrameLayout(
    activity: Activity,
    config: AdConfig,
    private val state: FlowIconState
) : FrameLayout(activity) {

    interface LayoutListener {
        fun onLayout()
    }

    private var touchListener: TouchListener? = null
    private var layoutListener: LayoutListener? = null
    private var laidOut = false

    fun setTouchListener(listener: TouchListener) {
        touchListener = listener
    }

    fun setLayoutListener(listener: LayoutListener) {
        layoutListener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        touchListener?.onTouch(event)
        // Once this returns true, the children get ACTION_CANCEL and the rest of the gesture comes
        // to onTouchEvent.
        return state.isDragging()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchListener?.onTouch(event)
        // Claiming every event keeps the gesture coming here even when no child takes the down.
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // laidOut stays true for the view's whole life, so later layouts never call the listener
        // again.
        if (!laidOut) {
            laidOut = true
            layoutListener?.onLayout()
        }
    }
}
