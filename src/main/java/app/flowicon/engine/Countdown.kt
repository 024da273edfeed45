/*
 * start takes a duration in milliseconds; stop, resume and release take nothing.
 */
package app.flowicon.engine

/** A flow icon's countdown, started after a click (FlowIconAdController). */
interface Countdown {
    fun start(millis: Long)

    fun stop()

    fun release()

    fun resume()
}
