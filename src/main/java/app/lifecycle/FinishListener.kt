/*
 * A callback with one method, onFinish, that takes no arguments and returns nothing.
 */
package app.lifecycle

/** Told when something has finished. */
interface FinishListener {
    fun onFinish()
}
