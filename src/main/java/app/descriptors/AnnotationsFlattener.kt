/*
 * Maps an annotation group to a sequence of its entries, for flat-mapping nested groups.
 */
package app.descriptors

class AnnotationsFlattener() : (AnnotationGroup) -> Sequence<AnnotationEntry> {
    override fun invoke(p1: AnnotationGroup): Sequence<AnnotationEntry> = p1.asSequence()

    companion object {
        @JvmField
        val instance = AnnotationsFlattener()
    }
}
