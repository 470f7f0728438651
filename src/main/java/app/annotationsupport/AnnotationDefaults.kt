/*
 * Fallbacks that scan linearly: findAnnotation returns the first entry whose qualified name equals
 * fqName, and hasAnnotation asks the group's own findAnnotation whether any such entry exists.
 */
package app.annotationsupport

import app.descriptors.AnnotationEntry
import app.descriptors.AnnotationGroup
import app.names.QualifiedName

/**
 * Lookups by scanning a group's entries, for groups with no faster way.
 */
object AnnotationDefaults {
    @JvmStatic
    fun findAnnotation(group: AnnotationGroup, fqName: QualifiedName): AnnotationEntry? =
        group.firstOrNull { it.qualifiedName() == fqName }

    @JvmStatic
    fun hasAnnotation(group: AnnotationGroup, fqName: QualifiedName): Boolean = group.findAnnotation(fqName) != null
}
