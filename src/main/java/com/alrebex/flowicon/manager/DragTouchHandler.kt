/*
 * Lets a flow icon's window be dragged. ACTION_DOWN records the finger's screen position and the
 * window's x and y. Each move then offsets the window by how far the finger has travelled from
 * that start. The shared state's dragging flag tells other touch code whether the gesture is a
 * drag, and it is cleared on down, up and cancel.
 */
package com.alrebex.flowicon.manager

import android.app.Activity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import flowicon.AdConfig
import v9.FlowIconState
import kotlin.math.abs

/**
 * Drags a flow icon's window: a touch that moves further than the touch slop moves the window
 * with the finger; a shorter one stays a tap for the icon.
 */
class DragTouchHandler(activity: Activity, config: AdConfig, private val state: FlowIconState) {

    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0
    private var startY = 0

    fun handleTouch(view: ParentFrameLayout, event: MotionEvent, wm: WindowManager, params: WindowManager.LayoutParams) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the window moves under the finger, and
                // view-relative values would shift with it.
                downX = event.rawX
                downY = event.rawY
                startX = params.x
                startY = params.y
                state.setDragging(false)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Once dragging starts, every move follows the finger, even back inside the slop.
                // With a slop of 8 px, a 5 px move leaves the window still, and a 9 px move sets x
                // to startX + 9.
                if (state.isDragging() || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    state.setDragging(true)
                    params.x = startX + dx.toInt()
                    params.y = startY + dy.toInt()
                    wm.updateViewLayout(view, params)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> state.setDragging(false)
        }
    }
}
