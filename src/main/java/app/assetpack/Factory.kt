/*
 * Declares one no-argument method that returns a new object, or null.
 */
package app.assetpack

/** Creates an object. */
interface Factory {
    fun create(): Any?
}
