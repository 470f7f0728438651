/*
 * NONE is one shared object with no equals override, so it compares by identity, and it prints as
 * NO_SOURCE.
 */
package app.model

/**
 * Where a declaration was written; NONE for declarations with no source.
 */
interface SourceMarker {
    companion object {
        @JvmField
        val NONE: SourceMarker = object : SourceMarker {
            override fun toString(): String = "NO_SOURCE"
        }
    }
}
