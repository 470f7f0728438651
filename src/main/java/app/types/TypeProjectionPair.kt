package app.types

import kotlin.reflect.jvm.internal.impl.types.KotlinType as B_2
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor as S_2

/**
 * In and out projections for one type parameter, which may be null.
 */
class TypeProjectionPair(
        val typeParameter: S_2?,
        val inProjection: B_2,
        val outProjection: B_2
    )
