/*
 * Dispatches a lifecycle event through run, guarded by a flag.
 */
package app.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

/** Sends [event] to [registry] once, however often it is run. */
class LifecycleEventTask(private val registry: LifecycleRegistry, private val event: Lifecycle.Event?) : Runnable {
    private var done = false

    override fun run() {
        // A null event does nothing; done is set only after dispatch returns, so a throw lets a
        // later run retry.
        if (!done && event != null) {
            registry.handleLifecycleEvent(event)
            done = true
        }
    }
}

