/*
 * Holds one request's cache key, its own cloned reference to the target, a listener, and a
 * reference count that starts at zero with the closed flag false.
 */
package app.core;

import com.facebook.cache.common.CacheKey;
import app.image.MultiTypeHolder;
import com.facebook.common.references.CloseableReference;

public final class RequestState {
    public final CacheKey source;
    public final CloseableReference target;
    public int refCount;
    public boolean closed;
    public final MultiTypeHolder listener;

    public RequestState(CacheKey source, CloseableReference target, MultiTypeHolder listener, int priority) {
        // throw null raises a NullPointerException, so source is never null.
        if (source == null) throw null;
        this.source = source;
        // The clone is this object's own reference. It is null when target is null or no longer
        // valid, and the next line then throws.
        CloseableReference copy = CloseableReference.cloneOrNull(target);
        if (copy == null) throw null;
        this.target = copy;
        this.refCount = 0;
        closed = false;
        this.listener = listener;
    }
}
