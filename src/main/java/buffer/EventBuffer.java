/*
 * Holds a capped list of records; both methods synchronize on the instance, so update and snapshot
 * never interleave.
 */
package buffer;

import java.util.ArrayList;
import java.util.List;

/** The current records, at most maxCount of them. */
public final class EventBuffer {
    private final int maxCount;
    private List<Object> records = new ArrayList<>();

    public EventBuffer(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Replaces the records (the first maxCount); true when they changed. */
    public synchronized boolean update(List<?> newRecords) {
        // Keeps the first maxCount in input order and copies them: with maxCount 3, a, b, c, d
        // becomes a, b, c.
        List<Object> next = new ArrayList<>(newRecords.subList(0, Math.min(newRecords.size(), maxCount)));
        if (next.equals(records)) {
            return false;
        }
        records = next;
        return true;
    }

    public synchronized List<Object> snapshot() {
        return new ArrayList<>(records);
    }
}
