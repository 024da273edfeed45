package com.alrebex.rcommonlib.view

import android.view.View

/**
 * Click listener that passes a click on only if more than [intervalMillis] have gone by
 * since the last click it passed on; quicker clicks go to [onRapidClick].
 */
abstract class DebouncedClickListener(
    private val intervalMillis: Long = 1000L
) : View.OnClickListener {

    private var lastClickTime: Long = 0L

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // A click exactly intervalMillis after the last passed one counts as rapid. The first
        // click always passes, since lastClickTime starts at 0.
        if (now - lastClickTime > intervalMillis) {
            onDebouncedClick(v)
            lastClickTime = now
        } else {
            // Rapid clicks leave lastClickTime alone, so the window runs from the last passed
            // click.
            onRapidClick(v)
        }
    }

    abstract fun onDebouncedClick(v: View?)

    open fun onRapidClick(v: View?) {
    }
}
