package app.types

import kotlin.jvm.functions.Function1 as l_2
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as h0_2
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor as b_2

/**
 * True only when the type's constructor is a b_2 instance.
 */
object CapturedTypePredicate : l_2<h0_2, Boolean> {
        override fun invoke(type: h0_2): Boolean {
            return type.constructor is b_2
        }
    }
