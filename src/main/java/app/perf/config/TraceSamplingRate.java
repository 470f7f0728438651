/*
 * Gives the trace sampling rate flag its cache key and overrides nothing else from ConfigFlag.
 */
package app.perf.config;

import app.perf.flags.ConfigFlag;

public final class TraceSamplingRate extends ConfigFlag {

    public static TraceSamplingRate instance;

    @Override
    public final String getCacheKey() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }
}
