// Stand-in for the Google transport SchedulerConfig (its job flags).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public abstract class SchedulerConfig {
    public enum Flag { NETWORK_UNMETERED, DEVICE_IDLE, DEVICE_CHARGING }
}
