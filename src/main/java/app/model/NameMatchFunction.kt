/*
 * Usable as a lambda from AnnotationGroup to entry; invoke returns whatever the group's
 * findAnnotation gives for the stored name, including null.
 */
package app.model

import app.descriptors.AnnotationEntry
import app.descriptors.AnnotationGroup
import app.names.QualifiedName

/**
 * Looks one name up in each group it is given (kind 1, the only form built).
 */
class NameMatchFunction(private val fqName: QualifiedName, private val kind: Int) : (AnnotationGroup) -> AnnotationEntry? {
    override fun invoke(group: AnnotationGroup): AnnotationEntry? = group.findAnnotation(fqName)
}
