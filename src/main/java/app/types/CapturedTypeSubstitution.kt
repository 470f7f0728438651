package app.types

import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl as M_2
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor as T_2
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution as V_2
import kotlin.reflect.jvm.internal.impl.types.TypeProjection as X_2

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor as b_2

import kotlin.reflect.jvm.internal.impl.types.Variance

class CapturedTypeSubstitution : V_2() {
        override fun get(key: T_2): X_2? {
            // Keys that are not b_2 get null, meaning no substitution.
            if (key !is b_2) {
                return null
            }

            // A star projection is rewrapped with OUT variance. Otherwise the projection is returned
            // unchanged.
            if (key.projection.isStarProjection) {
                return M_2(Variance.OUT_VARIANCE, key.projection.type)
            }
            return key.projection
        }
    }
