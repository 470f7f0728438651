/*
 * Names both lookup keys for the background memory capture frequency flag: the remote config key
 * sessions_memory_capture_frequency_bg_ms and a cache key under the same prefix as the other
 * flags.
 */
package app.perf.config;

import app.perf.flags.ConfigFlag;

public final class SessionsMemoryCaptureFrequencyBackgroundMs extends ConfigFlag {

    public static SessionsMemoryCaptureFrequencyBackgroundMs instance;

    @Override
    public final String getRemoteConfigKey() {
        return "sessions_memory_capture_frequency_bg_ms";
    }

    @Override
    public final String getCacheKey() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyBackgroundMs";
    }
}
