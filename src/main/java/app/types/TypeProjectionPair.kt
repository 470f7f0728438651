package app.types

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

/**
 * In and out projections for one type parameter, which may be null. The projections are
 * kotlin-reflect's KotlinType, not this package's.
 */
class TypeProjectionPair(
        val typeParameter: TypeParameterDescriptor?,
        val inProjection: kotlin.reflect.jvm.internal.impl.types.KotlinType,
        val outProjection: kotlin.reflect.jvm.internal.impl.types.KotlinType
    )
