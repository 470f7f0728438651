/*
 * Walks a_2's parallel key and value arrays, skipping slots whose key reference is cleared or
 * whose value is null. init moves to the first live slot, and each next() applies c to that slot
 * before moving on.
 */
package kotlinx.coroutines.debug.internal

import java.lang.ref.Reference
import java.util.NoSuchElementException

class a_2(val y: b_2, val c: (Any?, Any?) -> Any?) :
    MutableIterator<Any?> {
    /**
     * Starts at -1 so the first b() call looks at slot 0. Iteration ends once v reaches y.a.
     */
    var v = -1
    var w: Any? = null
    var x: Any? = null

    init {
        b()
    }

    fun b() {
        while (true) {
            if (++v >= y.a) return
            // Cleared keys and entries without a value are skipped
            val key = (y.d[v] as Reference<*>?)?.get() ?: continue
            w = key
            var value: Any? = y.e[v]
            if (value is n_2<*>) value = value.a
            if (value != null) {
                x = value
                return
            }
        }
    }

    override fun hasNext(): Boolean = v < y.a
    override fun next(): Any? {
        if (v >= y.a) throw NoSuchElementException()
        val result = c(w ?: Unit, x ?: Unit)
        b()
        return result
    }

    override fun remove() {
        throw UnsupportedOperationException("not implemented")
    }
}
