/*
 * Holds five independent flags, all false at start, plus the fixed unit id. Each setter changes
 * only its own flag and none checks the others, so nothing here stops a unit from being marked
 * showing or dragging before it is marked created.
 */
package v9

/** A flow icon unit's window state: created, laid out, showing, dragged, or suspended by the app. */
class FlowIconState(private val unitId: String) {

    private var suspended = false
    private var showing = false
    private var created = false
    private var laidOut = false
    private var dragging = false

    fun getUnitId(): String = unitId

    fun isSuspended(): Boolean = suspended

    fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    fun isShowing(): Boolean = showing

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun isCreated(): Boolean = created

    fun setCreated(created: Boolean) {
        this.created = created
    }

    fun setLaidOut(laidOut: Boolean) {
        this.laidOut = laidOut
    }

    fun isDragging(): Boolean = dragging

    fun setDragging(dragging: Boolean) {
        this.dragging = dragging
    }
}
