/*
 * Holds two fixed limits, a record count and a value length, set once in the constructor and read
 * by the event store through EventLimits.defaults.
 */
package limits;

/** How many records are kept and how long a value may be. */
public final class LimitConfig {
    public final int maxCount;
    public final int maxValueLength;

    public LimitConfig(int maxCount, int maxValueLength) {
        this.maxCount = maxCount;
        this.maxValueLength = maxValueLength;
    }
}
