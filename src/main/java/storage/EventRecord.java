/*
 * Immutable saved event with value equality over all five fields, so records compare by content
 * and can serve as set or map keys.
 */
package storage;

import java.util.Objects;

/** A saved event. */
public final class EventRecord {
    public final String timestamp;
    public final String adNetwork;
    public final String conversion;
    public final String adGroup;
    public final long delayHours;

    public EventRecord(String timestamp, String adNetwork, String conversion, String adGroup, long delayHours) {
        this.timestamp = timestamp;
        this.adNetwork = adNetwork;
        this.conversion = conversion;
        this.adGroup = adGroup;
        this.delayHours = delayHours;
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, since instanceof fails on null.
        if (!(o instanceof EventRecord)) return false;
        EventRecord r = (EventRecord) o;
        // Compared field by field with null-aware equality: two records with null adGroup and
        // equal other fields are equal.
        return delayHours == r.delayHours && Objects.equals(timestamp, r.timestamp) && Objects.equals(adNetwork, r.adNetwork)
                && Objects.equals(conversion, r.conversion) && Objects.equals(adGroup, r.adGroup);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields, so equal records always have equal hashes.
        return Objects.hash(timestamp, adNetwork, conversion, adGroup, delayHours);
    }
}
