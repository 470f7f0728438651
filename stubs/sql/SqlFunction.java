// Stand-in for the Google transport SQLiteEventStore.Function: the store function under the name the dropped-events writer uses.
package sql;

import app.persistence.StoreFunction;

public interface SqlFunction extends StoreFunction {
}
