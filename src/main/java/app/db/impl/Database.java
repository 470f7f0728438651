/*
 * A plain holder that opens nothing itself. It keeps the context, the database name, the lifecycle
 * callback and the no-backup flag, all final, for the code that opens the database.
 */
package app.db.impl;

import android.content.Context;

import app.db.OpenHelper;

/** Open helper of a named database, kept in the no-backup directory when noBackup is set. */
public final class Database implements OpenHelper {
    public final Context context;
    public final String name;
    public final app.db.callback.Callback callback;
    public final boolean noBackup;

    public Database(Context context, String name, app.db.callback.Callback callback, boolean noBackup) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.noBackup = noBackup;
    }
}
