package cache

/** Fresco's CloseableReference under the name the frame-cache code uses. */
typealias CachedReference = com.facebook.common.references.CloseableReference<*>
