// Stand-in for the Google transport SchedulerConfig: its job flags, the clock and the delays per priority.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.Map;
import java.util.Set;

public class SchedulerConfig {
    public enum Flag { NETWORK_UNMETERED, DEVICE_IDLE, DEVICE_CHARGING }

    public final Clock clock;
    public final Map<Priority, ConfigValue> values;

    public SchedulerConfig(Clock clock, Map<Priority, ConfigValue> values) {
        this.clock = clock;
        this.values = values;
    }

    /** The delays (ms) and job flags of one priority. */
    public static class ConfigValue {
        public final long delta;
        public final long maxAllowedDelay;
        public final Set<Flag> flags;

        public ConfigValue(long delta, long maxAllowedDelay, Set<Flag> flags) {
            this.delta = delta;
            this.maxAllowedDelay = maxAllowedDelay;
            this.flags = flags;
        }
    }
}
