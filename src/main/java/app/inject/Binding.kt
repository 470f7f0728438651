/*
 * resolve returns its argument unchanged when it is not null and throws NullPointerException for
 * null; the value field itself is never checked.
 */
package app.inject

/** A provided value; [resolve] hands it on and refuses a missing one. */
class Binding(@JvmField val value: Any?) {
    companion object {
        @JvmStatic
        fun resolve(value: Any?): Any =
            value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
