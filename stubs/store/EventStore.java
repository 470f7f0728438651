// Stand-in for the Google transport SQLiteEventStore: reads a cursor through a function and closes it; runs critical sections one at a time; keeps next call times in memory.
package store;

import android.database.Cursor;

import app.persistence.StoreFunction;

import java.util.HashMap;
import java.util.Map;

public class EventStore {
    static final Map<Object, Long> nextCallTimes = new HashMap<>();

    public static Object readCursor(Cursor cursor, StoreFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the operation under this instance's lock, whereas the library's store runs it inside a
     * database transaction.
     */
    public synchronized Object runOperation(StoreOperation operation) {
        return operation.perform();
    }
}
