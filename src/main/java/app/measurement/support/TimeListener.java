/*
 * One callback that takes a long time value and returns nothing.
 */
package app.measurement.support;

public interface TimeListener {
    void onTimeReached(long time);
}
