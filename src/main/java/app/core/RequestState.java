package app.core;

import app.cache.CacheKey;
import app.image.MultiTypeHolder;
import app.ref.ManagedReference;

public final class RequestState {
    public final CacheKey source;
    public final ManagedReference target;
    public int refCount;
    public boolean closed;
    public final MultiTypeHolder listener;

    public RequestState(CacheKey source, ManagedReference target, MultiTypeHolder listener, int priority) {
        if (source == null) throw null;
        this.source = source;
        ManagedReference copy = ManagedReference.copyOf(target);
        if (copy == null) throw null;
        this.target = copy;
        this.refCount = 0;
        closed = false;
        this.listener = listener;
    }
}
