/*
 * An immutable holder of one Context, set at construction, with no behaviour of its own.
 */
package app.component;

import android.content.Context;

/**
 * Holds the context a component is built for.
 */
public final class StatTask {
    public final Context context;

    public StatTask(Context context) {
        this.context = context;
    }
}
