/*
 * Single-method listener that takes an int code and an optional Serializable value.
 */
package app.events

import java.io.Serializable

/** Receives an event code with its value. */
interface EventCallback {
    fun onEvent(error: Int, value: Serializable?)
}
