/*
 * recordActivity overwrites the stored time, and nothing checks that the times only increase.
 */
package app.measurement.support;

/** Keeps the time of the last recorded activity. */
public class ActivityTracker {
    public long lastActivityTime;

    public void recordActivity(long time) {
        this.lastActivityTime = time;
    }
}
