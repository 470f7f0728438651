/*
 * Exposes the zero inset under a local name.
 */
package graphics

import androidx.core.graphics.Insets

/** Inset values: [EMPTY] is no inset on any side. */
object InsetValues {
    @JvmField
    val EMPTY: Insets = Insets.NONE
}
