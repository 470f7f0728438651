/*
 * A Kotlin fun interface, so a lambda can be passed wherever a DeferredCall is expected.
 */
package app.callback

/** Work handed on to run later. */
fun interface DeferredCall {
    fun invoke()
}
