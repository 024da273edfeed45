/*
 * Every callback of one click gets the same JumpResult. A detail holds the resolved target on
 * success or the error text on failure, and a failed click gets no target callbacks.
 */
package n9

import l9.JumpResult

/**
 * The steps of a click-through: onStart, then the click URL resolved (or not), then the target
 * opened (or not).
 */
interface JumpCallback {
    fun onStart(jumpResult: JumpResult?)

    fun onClickJumpSuccess(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?)

    fun onClickJumpFailure(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?)

    fun onJump2TargetSuccess(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?)

    fun onJump2TargetFailure(jumpResult: JumpResult?, detail: JumpResult.JumpResultDetail?)
}
