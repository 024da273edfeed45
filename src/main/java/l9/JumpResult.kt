/*
 * Holds plain data for JumpCallback; a detail's reason holds either a target URL or an error text.
 */
package l9

/** One click-through: its unique id and the URL it set out from. */
class JumpResult(val jumpInfo: JumpInfo?) {

    class JumpInfo(val uniqueId: String, val url: String)

    /** Where a step of the click-through went, or why it failed. */
    class JumpResultDetail(val reason: String?)
}
