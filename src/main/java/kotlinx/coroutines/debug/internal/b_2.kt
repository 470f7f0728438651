/*
 * Holds two parallel atomic arrays of length a; slot i of d pairs with slot i of e.
 */
package kotlinx.coroutines.debug.internal

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * The slots of an f_2 map: a weak reference to each key in d and its value in e, a of each.
 */
class b_2(@JvmField val a: Int) {
    @JvmField
    val d = AtomicReferenceArray<Any?>(a)

    @JvmField
    val e = AtomicReferenceArray<Any?>(a)
}
