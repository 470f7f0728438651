package app.cache

import com.facebook.cache.common.SimpleCacheKey

/** A cache key made of one string; keys with equal strings are equal. */
class StringCacheKey(@JvmField val key: String) : SimpleCacheKey(key)
