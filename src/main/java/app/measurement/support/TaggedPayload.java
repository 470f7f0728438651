/*
 * Pairs a name with a zznt payload and an optional, mutable extras map.
 */
package app.measurement.support;

import com.google.android.gms.measurement.internal.zznt;

import java.util.HashMap;

public final class TaggedPayload {
    public final String name;
    public final zznt payload;
    /**
     * The two-argument constructor leaves this null; only the three-argument one sets it.
     */
    public HashMap extras;

    public TaggedPayload(String name, zznt payload) {
        this.name = name;
        this.payload = payload;
    }

    public TaggedPayload(String name, HashMap extras, zznt payload) {
        this.name = name;
        this.extras = extras;
        this.payload = payload;
    }
}
