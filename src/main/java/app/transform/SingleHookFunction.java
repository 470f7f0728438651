package app.transform;

import rx.functions.Func1;

/** Hook functions applied to Singles as they are made. Kind 16: identity. */
public final class SingleHookFunction implements Func1<Object, Object> {
    public final int kind;

    public SingleHookFunction(int kind) {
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
