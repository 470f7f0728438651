/*
 * Declares a fetcher and a value wrapper whose private constructor leaves two factories:
 * withDefault marks the value not user-provided, of marks it user-provided.
 */
package values

/** Fetches a value. */
interface ValueSource {
    fun fetch(): Any
}

/** A value and whether the user gave it ([userProvided]) or it is the default. */
class TrackedValue private constructor(@JvmField val value: Any?, @JvmField val userProvided: Boolean) {
    companion object {
        @JvmStatic
        fun withDefault(value: Any?): TrackedValue = TrackedValue(value, false)

        @JvmStatic
        fun of(value: Any?): TrackedValue = TrackedValue(value, true)
    }
}
