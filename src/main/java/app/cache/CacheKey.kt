package app.cache

/** Fresco's cache key, under the name the cache listener's callers use. */
typealias CacheKey = com.facebook.cache.common.CacheKey
