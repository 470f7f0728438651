/*
 * A single untyped transform from a store object to a result.
 */
package app.persistence

/** Work run on the event store's database or on one of its cursors; its result is handed back. */
interface StoreFunction {
    fun apply(t: Any?): Any?
}
