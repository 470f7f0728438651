package kotlinx.coroutines.debug.internal

import kotlin.jvm.internal.Lambda

// Kind 0 builds an entry from key and value, any other kind returns the key
class e_2(arity: Int, val c: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    /**
     * Shared instances: v maps each entry to a c_2, and w yields only the key.
     */
    companion object {
        @JvmField
        val v = e_2(2, 0)
        @JvmField
        val w = e_2(2, 1)
    }

    override fun invoke(key: Any?, value: Any?): Any? = when (c) {
        0 -> c_2(key, value)
        else -> key
    }
}
