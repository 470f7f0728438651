/*
 * Keeps its storage in a volatile core field, which starts as a b_2 of 16 slots, plus a volatile
 * size.
 */
package kotlinx.coroutines.debug.internal

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Weak-keyed map: its slots live in a b_2 core read through w; size counts the live entries.
 */
class f_2(@Volatile @JvmField var core: Any? = b_2(16)) {
    @Volatile
    @JvmField
    var size: Int = 0

    companion object {
        /**
         * w is a field updater that compare-and-sets core. newUpdater needs core to be volatile
         * and declared as Any, which both hold here.
         */
        @JvmField
        val w: AtomicReferenceFieldUpdater<f_2, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(f_2::class.java, Any::class.java, "core")
    }
}
