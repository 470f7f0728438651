/*
 * componentCount is a plain field, while initializedCount is atomic, so concurrent increments are
 * not lost; each host makes its tracker once and never replaces it.
 */
package app.measurement.support;

import java.util.concurrent.atomic.AtomicInteger;

/** Holds the measurement parts: how many were built and initialized, and the activity tracker. */
public class ComponentHost {
    public int componentCount;
    public final AtomicInteger initializedCount = new AtomicInteger();
    private final ActivityTracker activityTracker = new ActivityTracker();

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }
}
