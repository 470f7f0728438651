/*
 * Wraps a Provider so its value is computed once. The synchronized get() calls the source on the
 * first request, keeps the result and drops the source. Later calls return the kept value.
 */
package inject;

/** Asks its source once, on the first get(), and hands the same value out after that. */
public final class CachedValue implements Provider {
    private Provider source;
    private Object value;

    private CachedValue(Provider source) {
        this.source = source;
    }

    public static CachedValue ofInstance(InstanceSource source) {
        return new CachedValue(source);
    }

    public static CachedValue ofProvider(Provider source) {
        // An existing CachedValue is returned as it is rather than wrapped a second time.
        return source instanceof CachedValue ? (CachedValue) source : new CachedValue(source);
    }

    @Override
    public synchronized Object get() {
        // Clearing the source marks the value as computed, so a null result is kept too and is
        // never asked for again.
        if (source != null) {
            value = source.get();
            source = null;
        }
        return value;
    }
}
