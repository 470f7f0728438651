/*
 * Converts timeouts to int milliseconds, copies lists into unmodifiable wrappers, and exposes a
 * shared GMT TimeZone.
 */
package app.util

import java.util.Collections
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Timeout and list helpers for building HTTP clients.
 */
object TimeoutHelper {
    @JvmField
    val timeZone: TimeZone = TimeZone.getTimeZone("GMT")

    /**
     * The duration in milliseconds as an int; a negative, too large or rounded-to-zero duration
     * is refused.
     */
    @JvmStatic
    fun durationMillis(duration: Long, unit: TimeUnit): Int {
        // A negative duration fails with IllegalStateException, the other two checks with
        // IllegalArgumentException; zero passes and returns 0.
        check(duration >= 0L) { "timeout < 0" }
        val millis = unit.toMillis(duration)
        require(millis <= Int.MAX_VALUE) { "timeout too large." }
        // Sub-millisecond values round to zero and are refused: 500 microseconds gives 0 ms, so
        // this throws.
        require(millis != 0L || duration <= 0L) { "timeout too small." }
        return millis.toInt()
    }

    @JvmStatic
    fun <T> immutableList(list: List<T>): List<T> = Collections.unmodifiableList(ArrayList(list))

    @JvmStatic
    fun <T> listOf(elements: Array<T>): List<T> = Collections.unmodifiableList(elements.toList())
}
