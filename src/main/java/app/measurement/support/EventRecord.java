package app.measurement.support;

import com.google.android.gms.common.internal.Preconditions;

public final class EventRecord {
    public final String name;
    public final String origin;
    public final String appId;
    public final long timestamp;
    public final Object value;

    /**
     * Name and appId pass through checkNotEmpty before assignment. Origin, timestamp and value are stored
     * without checks.
     */
    public EventRecord(String name, String origin, String appId, long timestamp, Object value) {
        Preconditions.checkNotEmpty(name);
        Preconditions.checkNotEmpty(appId);
        this.name = name;
        this.origin = origin;
        this.appId = appId;
        this.timestamp = timestamp;
        this.value = value;
    }
}
