/*
 * Holds a name with its fixed descriptor binding, plus a callback and source binding that callers
 * may reassign after construction.
 */
package app.model;

import app.callback.Callback;
import app.dialog.DialogBinding;

public final class KeyedValue {
    public final DialogBinding descriptor;
    public final String name;
    public Callback callback;
    public DialogBinding source;

    public KeyedValue(DialogBinding descriptor, String name) {
        this.descriptor = descriptor;
        this.name = name;
    }
}
