/*
 * Holds one shared started flag.
 */
package app.state

/**
 * Whether the watched lifecycle is between ON_START and ON_STOP.
 */
class AppStateTracker {
    /**
     * Volatile, so a write on one thread is seen by readers on other threads.
     */
    @Volatile
    @JvmField
    var isStarted: Boolean = false
}
