package app.cache

/** A key of a cache entry. */
interface CacheKey
