/*
 * Presents another annotation group restricted to entries whose qualified name passes a name
 * filter. Lookups test the filter first and only then ask the delegate, while iteration and
 * emptiness rescan the delegate on every call. Entries without a qualified name are dropped.
 */
package app.descriptors

import app.names.QualifiedName
import app.types.NameFilter

class FilteredAnnotations(
    private val delegate: AnnotationGroup,
    private val fqNameFilter: NameFilter
) : AnnotationGroup {
    override fun iterator(): Iterator<AnnotationEntry> {
        // Builds a fresh snapshot list per call, so an iterator already returned does not see
        // later changes in the delegate.
        val annotation: ArrayList<AnnotationEntry> = ArrayList<AnnotationEntry>()
        for (element in delegate) {
            val value = element.qualifiedName()
            if (value != null && fqNameFilter.invoke(value) as Boolean) {
                annotation.add(element)
            }
        }
        return annotation.iterator()
    }

    override fun hasAnnotation(fqName: QualifiedName): Boolean {
        return if (fqNameFilter.invoke(fqName) as Boolean) delegate.hasAnnotation(fqName) else false
    }

    override fun findAnnotation(fqName: QualifiedName): AnnotationEntry? {
        if (fqNameFilter.invoke(fqName) as Boolean) {
            return delegate.findAnnotation(fqName)
        }
        return null
    }

    override fun isEmpty(): Boolean {
        val iterator: Iterator<AnnotationEntry> = delegate.iterator()
        do {
            if (!iterator.hasNext()) {
                return true
            }
            val previous: QualifiedName? = iterator.next().qualifiedName()
        } while (previous == null || !(fqNameFilter.invoke(previous) as Boolean))

        return false
    }
}
