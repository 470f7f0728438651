/*
 * Equal when the qualified names are equal, being a data class; toString prints only the name.
 */
package app.types

import app.names.QualifiedName
import app.typesystem.ValueType

/**
 * The type of a class, named by the class's qualified name.
 */
data class KotlinType(val fqName: QualifiedName) : ValueType {
    override fun toString(): String = fqName.toString()
}
