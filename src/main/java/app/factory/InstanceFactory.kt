/*
 * A factory contract with no arguments whose result may be null.
 */
package app.factory

/** Makes an instance. */
interface InstanceFactory {
    fun create(): Any?
}
