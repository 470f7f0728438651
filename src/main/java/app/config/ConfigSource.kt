/*
 * Contract of a config source that reports whether it is on and what its id is.
 */
package app.config

/** A switchable source named by an id. */
interface ConfigSource {
    fun isEnabled(): Boolean

    fun getId(): String?
}
