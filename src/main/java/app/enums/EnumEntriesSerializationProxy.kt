/*
 * The array's component type gives the enum class, and readResolve replaces the proxy that was
 * read with a new EnumEntriesList of that class's constants.
 */
package app.enums

import java.io.Serializable

/**
 * What an EnumEntriesList is written as: only the enum class, so reading it back gives the
 * constants of the class as it is then.
 */
class EnumEntriesSerializationProxy<E : Enum<E>>(entries: Array<E>) : Serializable {
    private val c: Class<E> = entries.javaClass.componentType as Class<E>

    private fun readResolve(): Any = EnumEntriesList(c.enumConstants)
}
