/*
 * Sizes an in-memory cache from the JVM's maximum heap: 1 MB below 16 MB of heap, 2 MB below 32
 * MB, and 4 MB otherwise. An eighth of that size goes to the byte array pool.
 */
package app.core;

import app.common.ValueSupplier;

import java.util.concurrent.TimeUnit;

public final class DefaultMemoryCacheSupplier implements ValueSupplier {
    public DefaultMemoryCacheSupplier() { }

    public static final long EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(5);

    @Override
    public Object get() {
        // maxMemory returns a long that can exceed the int range, so it is clamped before the byte
        // comparisons.
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        int targetSize;
        if (maxMemory < 16 * (1024 * 1024)) {
            targetSize = 1 * (1024 * 1024);
        } else {
            if (maxMemory < 32 * (1024 * 1024)) {
                targetSize = 2 * (1024 * 1024);
            } else {
                targetSize = 4 * (1024 * 1024);
            }
        }
        // With a 24 MB heap the target is 2 MB and this pool size is 256 KB.
        int byteArrayPoolSize = targetSize / 8;
        return new CacheParams(targetSize, Integer.MAX_VALUE, targetSize, EXPIRY_MILLIS, byteArrayPoolSize);
    }
}
