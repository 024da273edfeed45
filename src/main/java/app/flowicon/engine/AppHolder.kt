/*
 * Declares only three no-argument lifecycle calls; implementations decide what each one does.
 */
package app.flowicon.engine

/** What a flow icon runs while it shows (FlowIconAdController shows, hides and releases it). */
interface AppHolder {
    fun show()

    fun hide()

    fun release()
}
