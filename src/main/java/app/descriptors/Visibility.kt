/*
 * Base class of visibilities. The label and toString default to the name, and the parent
 * visibility defaults to this visibility itself, unless a subclass overrides them.
 */
package app.descriptors

/**
 * A declaration's visibility. compareVisibility is positive when this one is wider, null when
 * the two can't be ordered.
 */
abstract class Visibility(val name: String, val isPublicAPI: Boolean) {
    abstract fun compareVisibility(visibility: Visibility): Int?

    open fun getLabel(): String = name

    /** The nearest visibility of the common set that this one behaves as. */
    open fun getParentVisibility(): Visibility = this

    override fun toString(): String = getLabel()
}
