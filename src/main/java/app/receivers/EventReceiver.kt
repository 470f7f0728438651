/*
 * A one-method callback that takes a Bundle, which may be null.
 */
package app.receivers

import android.os.Bundle

/** Receives an analytics event's parameters. */
interface EventReceiver {
    fun onEvent(bundle: Bundle?)
}
