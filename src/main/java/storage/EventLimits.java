/*
 * Default limits for saved events, kept in one shared LimitConfig.
 */
package storage;

import limits.LimitConfig;

public final class EventLimits {
    /** At most 128 records, values of at most 256 characters. */
    public static final LimitConfig defaults = new LimitConfig(128, 256);

    /**
     * Private constructor, so the class only holds the defaults and is never instantiated.
     */
    private EventLimits() {
    }
}
