/*
 * Implements Typed.getType by returning the very ValueType passed to the constructor.
 */
package app.typebase

import app.type.Typed
import app.typesystem.ValueType

/**
 * A receiver that reports the type it was built with.
 */
abstract class TypeWrapper(private val delegate: ValueType) : Typed {
    override fun getType(): ValueType = delegate
}
