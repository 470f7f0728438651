package app.types

import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor

import kotlin.reflect.jvm.internal.impl.types.Variance

class CapturedTypeSubstitution : TypeConstructorSubstitution() {
        override fun get(key: TypeConstructor): TypeProjection? {
            // Keys that are not CapturedTypeConstructor get null, meaning no substitution.
            if (key !is CapturedTypeConstructor) {
                return null
            }

            // A star projection is rewrapped with OUT variance. Otherwise the projection is returned
            // unchanged.
            if (key.projection.isStarProjection) {
                return TypeProjectionImpl(Variance.OUT_VARIANCE, key.projection.type)
            }
            return key.projection
        }
    }
