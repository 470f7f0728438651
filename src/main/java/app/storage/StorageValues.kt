/*
 * Serves as a property delegate's getter.
 */
package app.storage

import kotlin.reflect.KProperty

/** Reads values that are computed on first use. */
object StorageValues {
    /**
     * Calls value and returns its result; the property is not read.
     */
    @JvmStatic
    fun getValue(value: () -> Any?, property: KProperty<*>): Any? = value()
}
