/*
 * An androidx SynchronizedPool of plain objects, under its own name.
 */
package app.pool;

import androidx.core.util.Pools;

/**
 * Thread-safe pool that keeps up to the given number of released objects for reuse.
 */
public final class ResultPool extends Pools.SynchronizedPool<Object> {
    /**
     * The size must be above zero; otherwise the pool constructor throws IllegalArgumentException.
     */
    public ResultPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
