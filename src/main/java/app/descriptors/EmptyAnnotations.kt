/*
 * Represents an annotation group with no entries: it is always empty, iterates nothing, finds
 * nothing and prints as EMPTY, while hasAnnotation defers to shared default logic.
 */
package app.descriptors

import app.annotationsupport.AnnotationDefaults
import app.names.QualifiedName

class EmptyAnnotations : AnnotationGroup {
    override fun isEmpty(): kotlin.Boolean = true

    override fun iterator(): Iterator<AnnotationEntry> = emptyList<AnnotationEntry>().iterator()

    override fun hasAnnotation(fqName: QualifiedName): kotlin.Boolean = AnnotationDefaults.hasAnnotation(this, fqName)

    override fun findAnnotation(fqName: QualifiedName): AnnotationEntry? = null

    override fun toString(): String = "EMPTY"
}
