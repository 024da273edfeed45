/*
 * Holder with read-only properties; thread and exception are public, and the custom data is read
 * through getCustomData.
 */
package builder

/** What a crash report is built from: the thread, its uncaught exception and the custom data. */
class ReportBuilder(
    val thread: Thread,
    val exception: Throwable,
    private val customData: Map<String, String>
) {
    fun getCustomData(): Map<String, String> = customData
}
