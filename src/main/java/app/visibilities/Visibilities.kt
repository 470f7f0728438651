/*
 * Three singleton Visibility subclasses share one comparison: each compareVisibility passes itself
 * and the other visibility to compareRanks, which subtracts the ranks that rank gives.
 */
package app.visibilities

import app.descriptors.Visibility

/** Rank among the visibilities of this package: private ones 0, protected 1; others are unordered. */
private fun rank(visibility: Visibility): Int? = when (visibility) {
    is RestrictedVisibility, is ScopedVisibility -> 0
    is BroaderVisibility -> 1
    else -> null
}

private fun compareRanks(first: Visibility, second: Visibility): Int? {
    // Either side outside these three classes makes the result null.
    val a = rank(first) ?: return null
    val b = rank(second) ?: return null
    // Negative when first is narrower: private against protected gives 0 - 1 = -1, and private
    // against private-to-this gives 0.
    return a - b
}

/** private */
class RestrictedVisibility private constructor() : Visibility("private", false) {
    override fun compareVisibility(visibility: Visibility): Int? = compareRanks(this, visibility)

    companion object {
        // The private constructor plus this field keep one instance per class; comparison goes by
        // type, not identity.
        @JvmField
        val instance = RestrictedVisibility()
    }
}

/** private to this instance */
class ScopedVisibility private constructor() : Visibility("private_to_this", false) {
    override fun compareVisibility(visibility: Visibility): Int? = compareRanks(this, visibility)

    /**
     * Only this class overrides getLabel; the other two keep Visibility's own.
     */
    override fun getLabel(): String = "private/*private to this*/"

    companion object {
        @JvmField
        val instance = ScopedVisibility()
    }
}

/** protected */
class BroaderVisibility private constructor() : Visibility("protected", true) {
    override fun compareVisibility(visibility: Visibility): Int? = compareRanks(this, visibility)

    companion object {
        @JvmField
        val instance = BroaderVisibility()
    }
}
