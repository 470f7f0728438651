/*
 * Names both lookup keys for the session sampling rate flag, the remote config key
 * sessions_sampling_percentage and a cache key, and inherits everything else from ConfigFlag.
 */
package app.perf.config;

import app.perf.flags.ConfigFlag;

public final class SessionSamplingRate extends ConfigFlag {

    public static SessionSamplingRate instance;

    @Override
    public final String getRemoteConfigKey() {
        return "sessions_sampling_percentage";
    }

    @Override
    public final String getCacheKey() {
        return "com.google.firebase.perf.SessionSamplingRate";
    }
}
