/*
 * Shows what f_2.w yields for the map as a set. Its iterator is an a_2 applying c, add is
 * rejected, and size comes from the map.
 */
package kotlinx.coroutines.debug.internal

class d_2(map: f_2, transform: (Any?, Any?) -> Any?) :
    AbstractMutableSet<Any?>() {
    override val size: Int get() = v.size
    val v = map
    val c = transform
    override fun add(element: Any?): Boolean {
        throw UnsupportedOperationException("not implemented")
    }

    override fun iterator(): MutableIterator<Any?> {
        val segment = f_2.w.get(v) as b_2
        return a_2(segment, c)
    }
}
