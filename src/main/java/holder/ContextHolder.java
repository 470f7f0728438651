/*
 * Keeps the application context in a singleton created when the class loads.
 */
package holder;

import android.content.Context;

/** Holds the application context for code that has none at hand (the app and its ToolKit). */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    /**
     * Public and mutable with no locking, and null until some code assigns it.
     */
    public Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }
}
