/*
 * A key object: the source, sizing and rotation fields are fixed, and only the caller context can
 * be set after construction.
 */
package app.core

/** The memory-cache key of a decoded image: its source, sizing, rotation and the caller. */
class CacheEntry(@JvmField val sourceString: String, @JvmField val resizeOptions: Any?, @JvmField val rotationOptions: Any?) {
    @JvmField
    var callerContext: Any? = null
}
