package app.types

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/**
 * True only when the type's constructor is a CapturedTypeConstructor instance.
 */
object CapturedTypePredicate : Function1<UnwrappedType, Boolean> {
        override fun invoke(type: UnwrappedType): Boolean {
            return type.constructor is CapturedTypeConstructor
        }
    }
