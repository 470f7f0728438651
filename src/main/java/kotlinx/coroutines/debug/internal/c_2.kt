/*
 * Holds a key and value pair read from a map. setValue always throws
 * UnsupportedOperationException.
 */
package kotlinx.coroutines.debug.internal

/**
 * A key and value read from an f_2 map; it can't be written through.
 */
class c_2(override val key: Any?, override val value: Any?) : MutableMap.MutableEntry<Any?, Any?> {
    override fun setValue(newValue: Any?): Any? = throw UnsupportedOperationException("not implemented")
}
