/*
 * Runs an Action1 while holding this guard's monitor, and always passes it null.
 */
package app.persistence

import rx.functions.Action1

/** Runs a piece of work on the event store while no other such work runs. */
class SynchronizationGuard {
    fun runCriticalSection(section: Action1<Any?>) {
        // Only work that goes through this same guard instance is excluded.
        synchronized(this) {
            section.call(null)
        }
    }
}
