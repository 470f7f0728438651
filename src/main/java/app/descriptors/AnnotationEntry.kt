/*
 * A read-only view of one annotation. qualifiedName() is nullable, so callers can't rely on every
 * annotation having a name.
 */
package app.descriptors

import app.model.SourceMarker
import app.names.QualifiedName
import app.types.KotlinType

/**
 * One annotation on a declaration: its class's type and name, its arguments and where it was written.
 */
interface AnnotationEntry {
    val type: KotlinType

    fun qualifiedName(): QualifiedName?

    fun arguments(): Map<*, *>

    fun source(): SourceMarker
}
