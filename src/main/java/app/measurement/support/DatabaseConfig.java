/*
 * An immutable value holder: all four fields are final and are set only by the constructor. The
 * first three are untyped, so callers cast them.
 */
package app.measurement.support;

/** A database configuration: context, name, callback and whether it uses the no-backup directory. */
public final class DatabaseConfig {
    public final Object context;
    public final Object name;
    public final Object callback;
    public final boolean noBackup;

    public DatabaseConfig(Object context, Object name, Object callback, boolean noBackup) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.noBackup = noBackup;
    }
}
