/*
 * Holds one mutable flag, which is false until a caller sets it.
 */
package app.reduce

class ReduceState {
    @JvmField
    var requested: Boolean = false
}
