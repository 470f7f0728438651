/*
 * Writes the performance monitor's fixed messages and formatted warnings to Logcat under one tag,
 * through a shared instance that is made on first use.
 */
package app.perf.logging;

import android.util.Log;

/**
 * The performance monitor's logger. Each rejected metric is logged once per failed check.
 */
public final class PerfLogger {
    public static final String TAG = "FirebasePerformance";

    private static PerfLogger instance;

    /**
     * Synchronized so that threads racing on first use still end up with a single instance.
     */
    public static synchronized PerfLogger getInstance() {
        if (instance == null) {
            instance = new PerfLogger();
        }
        return instance;
    }

    public final void logFailure() {
        Log.i(TAG, "metric is invalid");
    }

    public final void debug() {
        Log.d(TAG, "checking the domain allowlist");
    }

    public final void warn(String format, Object... args) {
        // String.format fills args into format; a pattern that does not fit them throws before
        // anything is logged.
        Log.w(TAG, String.format(format, args));
    }
}
