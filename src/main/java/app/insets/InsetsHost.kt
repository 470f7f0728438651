/*
 * Holds what an insets owner needs: its parent's shared entry list and the entry it last put
 * there. Entries are a data class, so list lookups such as remove match any entry with an equal
 * owner and equal insets.
 */
package app.insets

import androidx.core.view.WindowInsetsCompat

/** Keeps, in its [parent]'s list, one entry with the latest insets [owner] was given. */
class InsetsHost(@JvmField val owner: Any?, @JvmField val parent: InsetsParent) {
    @JvmField
    var currentListener: InsetsListenerEntry? = null
}

/** The list the entries of its hosts are kept in. */
class InsetsParent {
    @JvmField
    val listeners: MutableList<InsetsListenerEntry> = ArrayList()
}

/** The insets one owner was given; equal when both parts are. */
data class InsetsListenerEntry(val owner: Any?, val insets: WindowInsetsCompat)
