/*
 * A single untyped transform from one value to another.
 */
package app.protocol

/** A function from one value to another. */
interface ValueFunction {
    fun apply(value: Any?): Any?
}
