/*
 * Turns a stored ordinal back into a Priority enum value.
 */
package app.priority

import com.google.android.datatransport.Priority

/** Priorities as the event store keeps them: the enum's ordinal. */
object PriorityMapping {
    @JvmStatic
    fun valueOf(value: Int): Priority {
        val all = Priority.values()
        // Rejects anything outside 0 to the enum's count minus one, for example -1 or the count
        // itself, instead of indexing out of bounds.
        if (value < 0 || value >= all.size) throw IllegalArgumentException("Unknown Priority for value $value")
        return all[value]
    }
}
