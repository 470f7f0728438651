/*
 * A single shared AnnotationEntry with no name, no arguments and no source, meant to be checked
 * for presence only.
 */
package app.markers

import app.descriptors.AnnotationEntry
import app.model.SourceMarker
import app.names.QualifiedName
import app.types.KotlinType

/**
 * The entry a name-matching group hands out: only its presence matters, so it has no type.
 */
object MarkerAnnotations {
    @JvmField
    val entry: AnnotationEntry = object : AnnotationEntry {
        // Reading type throws IllegalStateException, so code must never ask this entry for its
        // type.
        override val type: KotlinType
            get() = throw IllegalStateException("Only the presence of this entry matters")

        override fun qualifiedName(): QualifiedName? = null

        override fun arguments(): Map<*, *> = emptyMap<Any, Any>()

        override fun source(): SourceMarker = SourceMarker.NONE

        override fun toString(): String = "[EnhancedType]"
    }
}
