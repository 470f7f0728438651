package app.types

import a8.M_2
import a8.T_2
import a8.V_2
import a8.X_2

import O7.b_2

import kotlin.reflect.jvm.internal.impl.types.Variance

class CapturedTypeSubstitution : V_2() {
        override fun g(key: T_2): X_2? {
            // Keys that are not b_2 get null, meaning no substitution.
            if (key !is b_2) {
                return null
            }

            // When c() holds, b() is rewrapped with OUT variance. Otherwise a() is returned
            // unchanged.
            if (key.a().c()) {
                return M_2(key.a().b(), Variance.OUT_VARIANCE)
            }
            return key.a()
        }
    }
