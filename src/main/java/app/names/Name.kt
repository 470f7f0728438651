/*
 * A data class whose toString gives the bare text instead of the generated form.
 */
package app.names

/**
 * One segment of a declaration name; two are equal when their text is.
 */
data class Name(private val name: String) {
    override fun toString(): String = name
}
