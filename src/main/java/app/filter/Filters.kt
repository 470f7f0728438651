/*
 * Aliases the protocol's value function and declares a predicate over any value.
 */
package app.filter

/** A function from one value to another. */
typealias ValueFunction = app.protocol.ValueFunction

/** Tells whether a value passes. */
interface ClassFilter {
    fun invoke(o: Any?): Boolean
}
