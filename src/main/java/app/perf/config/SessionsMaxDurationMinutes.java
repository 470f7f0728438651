/*
 * Names both lookup keys for the sessions maximum duration flag, the remote config key
 * sessions_max_length_minutes and a cache key, and inherits the rest from ConfigFlag.
 */
package app.perf.config;

import app.perf.flags.ConfigFlag;

public final class SessionsMaxDurationMinutes extends ConfigFlag {

    public static SessionsMaxDurationMinutes instance;

    @Override
    public final String getRemoteConfigKey() {
        return "sessions_max_length_minutes";
    }

    @Override
    public final String getCacheKey() {
        return "com.google.firebase.perf.SessionsMaxDurationMinutes";
    }
}
