/*
 * Exposes an enum's entries array as a read-only, serializable List whose lookups jump to an
 * ordinal instead of scanning. contains and indexOf only work when each constant sits at its
 * ordinal position in the array.
 */
package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList

class EnumEntriesList<T : Enum<T>>(@JvmField val entries: Array<T>) : AbstractList<T>(), Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        // Check by ordinal, consistent with the equals implementation in Enum.
        return entries.getOrNull(element.ordinal) === element // identity
    }

    override fun get(index: Int): T {
        return entries.getOrElse(index) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
    }

    /**
     * If the slot at the element's ordinal holds a different object, -1 is returned.
     */
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Only the ordinal slot is ever checked, so the first and last index are the same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    @Suppress("unused") // serialization
    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
