/*
 * Because the function is inline, a return inside the block returns from the calling function.
 */
package util

/** Runs the block only when the condition holds. */
inline fun runIf(condition: Boolean, block: () -> Unit) {
    if (condition) block()
}
