/*
 * Converts between dp, sp and pixels using the context's display metrics.
 */
@file:JvmName("DensityUtils")

package ui.imageutil

import android.content.Context
import android.util.TypedValue

fun dpToPx(context: Context, dp: Float): Int {
    val density = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5
    // = 5px.
    return (dp * density + 0.5f).toInt()
}

fun pxToDp(context: Context, px: Float): Int {
    val density = context.resources.displayMetrics.density
    return (px / density + 0.5f).toInt()
}

fun spToPx(context: Context, sp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        context.resources.displayMetrics
    )
}
