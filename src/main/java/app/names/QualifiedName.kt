package app.names

/**
 * A dotted declaration name such as java.lang.Class; two are equal when their text is.
 */
data class QualifiedName(private val fqName: String) {
    override fun toString(): String = fqName
}
