/*
 * A one-method interface that turns any value, null included, into another value.
 */
package app.functions

/** Maps one value to another. */
interface Mapper {
    fun apply(obj: Any?): Any?
}
