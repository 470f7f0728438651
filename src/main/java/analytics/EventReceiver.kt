/*
 * Declares a callback that receives an event's parameter bundle first and its name second.
 */
package analytics

import android.os.Bundle

/** Receives a named analytics event with its parameters. */
interface EventReceiver {
    fun onEvent(bundle: Bundle, name: String)
}
