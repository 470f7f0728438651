/*
 * Runs one of two relaunch steps, chosen by type, on the LifecycleCheckCallbacks and Application
 * passed in.
 */
package app.runner

import android.app.Application
import app.task.LifecycleCheckCallbacks

/**
 * The two steps around an activity relaunch: 3 marks the token being recreated on the
 * callbacks, 4 unregisters the callbacks from the application.
 */
class TaskRunnable(private val type: Int, private val first: Any?, private val second: Any?, private val flag: Boolean) : Runnable {
    override fun run() {
        // Every type other than 3 unregisters; for those, first must be the Application and second
        // the callbacks, or the casts throw.
        when (type) {
            3 -> (first as LifecycleCheckCallbacks).currentlyRecreatingToken = second
            else -> (first as Application).unregisterActivityLifecycleCallbacks(second as LifecycleCheckCallbacks)
        }
    }
}
