/*
 * Holds an immutable lower and upper value of one type T, with data-class equality and copy.
 */
package app.types

internal data class ApproximationBounds<T>(val lower: T, val upper: T)
