/*
 * Gives the time limit flag its cache key and inherits the rest from ConfigFlag.
 */
package app.perf.config;

import app.perf.flags.ConfigFlag;

public final class TimeLimitSec extends ConfigFlag {

    public static TimeLimitSec instance;

    @Override
    public final String getCacheKey() {
        return "com.google.firebase.perf.TimeLimitSec";
    }
}
