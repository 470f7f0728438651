/*
 * An RxJava Func1 whose call returns its argument unchanged for every kind; apply is a second
 * entry point that goes through call.
 */
package app.mapping;

import rx.functions.Func1;

/** Hook functions applied to Observables as they are made. Kind 15: identity. */
public class ObservableHookFunction implements Func1<Object, Object> {
    public final int kind;

    public ObservableHookFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call(Object value) {
        return value;
    }

    public Object apply(Object value) {
        return call(value);
    }
}
