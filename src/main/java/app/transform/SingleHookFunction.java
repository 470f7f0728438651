/*
 * Subclasses ObservableHookFunction without overrides, passing the constructor's kind straight to
 * the superclass.
 */
package app.transform;

import app.mapping.ObservableHookFunction;

/** Hook functions applied to Singles as they are made. Kind 16: identity, as for Observables. */
public final class SingleHookFunction extends ObservableHookFunction {
    public SingleHookFunction(int kind) {
        super(kind);
    }
}
