package app.types

import a8.B_2
import n7.S_2

/**
 * In and out projections for one type parameter, which may be null.
 */
class TypeProjectionPair(
        val typeParameter: S_2?,
        val inProjection: B_2,
        val outProjection: B_2
    )
