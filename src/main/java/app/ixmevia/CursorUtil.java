/*
 * Finds a column index in three tries: the plain name, then the name in backquotes, then the
 * cursor's own getColumnIndexOrThrow, which throws when neither earlier try matched.
 */
package app.ixmevia;

import android.database.Cursor;

/** Column lookups on a query cursor. */
public abstract class CursorUtil {
    /** The column's index; throws IllegalArgumentException when the cursor has no such column. */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index >= 0) {
            return index;
        }
        // Example: when the cursor's column is named id in backquotes, the plain lookup of id
        // misses and this try finds it.
        index = cursor.getColumnIndex("`" + name + "`");
        return index >= 0 ? index : cursor.getColumnIndexOrThrow(name);
    }
}
