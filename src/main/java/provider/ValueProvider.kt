/*
 * Pairs a value maker with a wrapper that calls it once: the first provide runs resolveAssetPack,
 * and every later call returns that same object.
 */
package provider

/** Makes a value each time it is asked. */
interface ValueProvider {
    fun resolveAssetPack(): Any
}

/** Asks its provider once and hands out that value from then on. */
class CachedProvider private constructor(private val source: ValueProvider) {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still run the source
     * only once.
     */
    private val value by lazy { source.resolveAssetPack() }

    fun provide(): Any = value

    companion object {
        @JvmStatic
        fun of(source: ValueProvider): CachedProvider = source as? CachedProvider ?: CachedProvider(source)
    }
}
