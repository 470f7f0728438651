package app.cache

/** A cache key made of one string; keys with equal strings are equal. */
class StringCacheKey(@JvmField val key: String) : CacheKey {
    override fun equals(other: Any?): Boolean = other is StringCacheKey && other.key == key

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = key
}
