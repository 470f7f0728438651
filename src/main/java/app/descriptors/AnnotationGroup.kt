/*
 * An iterable group of annotation entries with lookup by qualified name. findAnnotation's result
 * is nullable.
 */
package app.descriptors

import app.names.QualifiedName

/**
 * The annotations of one declaration; app.annotationsupport.AnnotationDefaults gives the plain lookups.
 */
interface AnnotationGroup : Iterable<AnnotationEntry> {
    fun isEmpty(): Boolean

    fun findAnnotation(fqName: QualifiedName): AnnotationEntry?

    fun hasAnnotation(fqName: QualifiedName): Boolean
}
