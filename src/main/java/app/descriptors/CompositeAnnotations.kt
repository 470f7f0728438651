/*
 * Implements one annotation group in three shapes chosen by the constructor: a plain entry list, a
 * combination of child groups, or a marker that answers for a single qualified name. Each query
 * switches on the stored kind and casts the untyped value back to the shape that constructor
 * stored, so kind and value have to be set as a pair. Combined groups delegate to their children
 * lazily, flattening iteration and stopping lookup at the first child that matches.
 */
package app.descriptors

import app.annotationsupport.AnnotationDefaults
import app.markers.MarkerAnnotations
import app.model.NameMatchFunction
import app.names.QualifiedName

/**
 * Annotation group whose [kind] selects the form: 0 wraps a list of entries, 1 combines several groups,
 * 2 matches a single qualified name.
 */
class CompositeAnnotations : AnnotationGroup {
    private val kind: Int
    private val value: Any?

    constructor(kind: Int, value: List<*>) {
        this.kind = kind
        this.value = value
    }

    /**
     * The array form is stored as kind 1 over a list view of the array.
     */
    constructor(annotations: Array<AnnotationGroup>) : this(1, annotations.asList())

    /**
     * In marker form, iteration yields nothing and isEmpty is false, yet findAnnotation returns
     * the shared marker entry for exactly this name.
     */
    constructor(fqNameToMatch: QualifiedName) {
        this.kind = 2
        this.value = fqNameToMatch
    }

    override fun isEmpty(): kotlin.Boolean {
        when (kind) {
            0 -> return (value as List<*>).isEmpty()
            // A combination counts as empty only if every child is empty, so one with no children
            // at all is empty.
            1 -> return (value as List<AnnotationGroup>).all { it.isEmpty() }
            else -> return false
        }
    }

    override fun iterator(): Iterator<AnnotationEntry> {
        when (kind) {
            0 -> return (value as List<AnnotationEntry>).iterator()
            1 -> return (value as List<AnnotationGroup>)
                .asSequence()
                .flatMap(AnnotationsFlattener.instance)
                .iterator()

            else -> return emptyList<AnnotationEntry>().iterator()
        }
    }

    override fun findAnnotation(fqName: QualifiedName): AnnotationEntry? {
        when (kind) {
            0 -> return AnnotationDefaults.findAnnotation(this, fqName)
            // Children are asked in order and the first non-null match wins; later children are
            // not consulted.
            1 -> return (value as List<AnnotationGroup>)
                .asSequence()
                .mapNotNull(NameMatchFunction(fqName, 1))
                .firstOrNull()
            else -> return if (fqName == value) MarkerAnnotations.entry else null
        }
    }

    override fun toString(): String {
        when (kind) {
            0 -> return (value as List<AnnotationEntry>).toString()
            else -> return super.toString()
        }
    }

    override fun hasAnnotation(fqName: QualifiedName): kotlin.Boolean {
        when (kind) {
            0 -> return AnnotationDefaults.hasAnnotation(this, fqName)
            1 -> return (value as List<AnnotationGroup>)
                .any { it.hasAnnotation(fqName) }
            else -> return AnnotationDefaults.hasAnnotation(this, fqName)
        }
    }
}
