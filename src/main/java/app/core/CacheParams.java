/*
 * An immutable holder: all five limits are final and set only in the constructor, so changing one
 * means building a new instance.
 */
package app.core;

/**
 * Sizes for a memory cache: total bytes, entry count, eviction queue bytes, how often the sizes
 * are asked again (ms) and the largest single entry.
 */
public final class CacheParams {
    public final int maxCacheSize;
    public final int maxCacheEntries;
    public final int maxEvictionQueueSize;
    public final long paramsCheckIntervalMs;
    public final int maxCacheEntrySize;

    /**
     * Nothing is checked here, so zero or negative sizes are stored exactly as given.
     */
    public CacheParams(int maxCacheSize, int maxCacheEntries, int maxEvictionQueueSize, long paramsCheckIntervalMs, int maxCacheEntrySize) {
        this.maxCacheSize = maxCacheSize;
        this.maxCacheEntries = maxCacheEntries;
        this.maxEvictionQueueSize = maxEvictionQueueSize;
        this.paramsCheckIntervalMs = paramsCheckIntervalMs;
        this.maxCacheEntrySize = maxCacheEntrySize;
    }
}
