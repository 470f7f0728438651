/*
 * Base for tasks counted by their host: construction bumps componentCount, and initialize runs
 * tryInitialize once.
 */
package app.measurement.support;

import core.TypeWrapper;

public abstract class InitializableTask extends TypeWrapper {
    public boolean initialized;

    public InitializableTask(ComponentHost host) {
        super(host);
        ((ComponentHost)this.wrapped).componentCount++;
    }

    public final void requireInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The flag and the host's initializedCount change only when tryInitialize returns false. A
        // true result keeps requireInitialized throwing and lets initialize be called again.
        if (!tryInitialize()) {
            ((ComponentHost)this.wrapped).initializedCount.incrementAndGet();
            this.initialized = true;
        }
    }

    public abstract boolean tryInitialize();
}
