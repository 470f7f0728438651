/*
 * Only kind 2 acts; any other kind makes onReady do nothing.
 */
package callbacks;

import app.crashlytics.DeferredSessionStore;
import app.crashlytics.SessionStore;

import deferred.ReadyHandler;
import deferred.ValueProvider;

/** Kind 2: hands the deferred session store its delegate once the provider is available. */
public final class RxActionWrapper implements ReadyHandler {
    private final Object target;
    private final int kind;

    public RxActionWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReady(ValueProvider provider) {
        // The provider's value must be a SessionStore and target a DeferredSessionStore, else
        // onReady throws ClassCastException.
        if (kind == 2) {
            ((DeferredSessionStore) target).delegate.set((SessionStore) provider.get());
        }
    }
}
