package app.measurement.support;

import com.google.android.gms.common.internal.u_2;

public final class EventRecord {
    public final String name;
    public final String origin;
    public final String appId;
    public final long timestamp;
    public final Object value;

    /**
     * Name and appId pass through u_2.e before assignment. Origin, timestamp and value are stored
     * without checks.
     */
    public EventRecord(String name, String origin, String appId, long timestamp, Object value) {
        u_2.e(name);
        u_2.e(appId);
        this.name = name;
        this.origin = origin;
        this.appId = appId;
        this.timestamp = timestamp;
        this.value = value;
    }
}
