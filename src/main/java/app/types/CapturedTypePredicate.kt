package app.types

import Z6.l_2
import a8.h0_2
import O7.b_2

/**
 * True only when the type's u0() result is a b_2 instance.
 */
object CapturedTypePredicate : l_2<h0_2, Boolean> {
        override fun invoke(type: h0_2): Boolean {
            return type.u0() is b_2
        }
    }
