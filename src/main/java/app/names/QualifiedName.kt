/*
 * parent cuts the text at its last dot, so a name without a dot gives empty text, and the parent
 * of that is empty again.
 */
package app.names

/**
 * A dotted declaration name such as java.lang.Class; two are equal when their text is.
 */
data class QualifiedName(private val fqName: String) {
    /** The name without its last segment: java.lang for java.lang.Class, the empty root for a top one. */
    fun parent(): QualifiedName = QualifiedName(fqName.substringBeforeLast('.', ""))

    override fun toString(): String = fqName
}
