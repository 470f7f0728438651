/*
 * Callbacks for a cache key being added, removed or evicted.
 */
package app.core;

import com.facebook.cache.common.CacheKey;

public interface CacheListener {
    void onAdd(CacheKey key);
    void onRemove(CacheKey key);
    void onEvict(CacheKey key);
}
