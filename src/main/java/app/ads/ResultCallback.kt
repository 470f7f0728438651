/*
 * Declares one untyped function from any value, possibly null, to a result.
 */
package app.ads

/** Turns a value into the result handed on for it (an event into the bytes sent for it). */
interface ResultCallback {
    fun apply(t: Any?): Any?
}
