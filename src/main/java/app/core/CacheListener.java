package app.core;

import app.cache.CacheKey;

public interface CacheListener {
    void onAdd(CacheKey key);
    void onRemove(CacheKey key);
    void onEvict(CacheKey key);
}
