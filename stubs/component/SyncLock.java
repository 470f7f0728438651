// Stand-in for Firebase components' optional (deferred) provider: handlers wait until the provider is set.
package component;

import deferred.ReadyHandler;
import deferred.ValueProvider;

import java.util.ArrayList;
import java.util.List;

public final class SyncLock {
    private final List<ReadyHandler> waiting = new ArrayList<>();
    private ValueProvider provider;

    /** Runs the handler now when the provider is there, else once it is set. */
    public synchronized void register(ReadyHandler handler) {
        if (provider != null) handler.onReady(provider);
        else waiting.add(handler);
    }

    /**
     * A second set here simply replaces the provider, unlike Firebase's OptionalProvider, which
     * throws when the provider is set more than once.
     */
    public synchronized void set(ValueProvider provider) {
        this.provider = provider;
        for (ReadyHandler handler : waiting) handler.onReady(provider);
        waiting.clear();
    }
}
