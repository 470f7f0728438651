/*
 * Sizes a memory cache from the device's per-app memory class reported by ActivityManager. All
 * three tiers allow 256 entries and use the five-minute expiry.
 */
package app.core;

import app.common.ValueSupplier;

import android.app.ActivityManager;

import java.util.concurrent.TimeUnit;

public final class MemoryCacheSupplier implements ValueSupplier {
    public final ActivityManager activityManager;

    public MemoryCacheSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public static final long EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(5);

    @Override
    public Object get() {
        // getMemoryClass is in megabytes, so it is multiplied up to bytes.
        int memoryClassBytes = activityManager.getMemoryClass() * (1024 * 1024);
        int size = Math.min(memoryClassBytes, Integer.MAX_VALUE);
        // Devices with less than 32 MB get a fixed 4 MB cache, and those with less than 64 MB get
        // 6 MB.
        if (size < 32 * (1024 * 1024)) return new CacheParams(4 * (1024 * 1024), 256, Integer.MAX_VALUE, EXPIRY_MILLIS, Integer.MAX_VALUE);
        if (size < 64 * (1024 * 1024)) return new CacheParams(6 * (1024 * 1024), 256, Integer.MAX_VALUE, EXPIRY_MILLIS, Integer.MAX_VALUE);
        // With a 192 MB memory class the cache gets a quarter of it, 48 MB.
        return new CacheParams(size / 4, 256, Integer.MAX_VALUE, EXPIRY_MILLIS, Integer.MAX_VALUE);
    }
}
