/*
 * Stores long, double, string and boolean values in one SharedPreferences object through a lazily
 * created singleton that owns a single-thread executor. Each put method first checks the volatile
 * prefs field. If it is null, the method asks initPrefs to queue an initialization task with the
 * application context. That task runs asynchronously, so the write is dropped unless prefs has
 * become non-null by the recheck. Edits use apply, which updates memory at once and writes to disk
 * in the background.
 */
package app.perf.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppInstance;
import app.perf.logging.PerfLogger;
import app.tasks.InitPrefsTask;

/**
 * Writes values to {@link SharedPreferences}. The preferences are initialized on a
 * background executor the first time a write finds them missing.
 */
public final class SharedPrefsWriter {

    public static SharedPrefsWriter instance;

    /**
     * Volatile, so a value assigned on another thread, such as the executor's, is seen by the put
     * methods without taking a lock.
     */
    public volatile SharedPreferences prefs;
    public final ExecutorService executor;

    public static final PerfLogger log = PerfLogger.getInstance();

    /**
     * Returns null when AppInstance.getInstance throws IllegalStateException; in that case
     * initPrefs then queues nothing.
     */
    public static Context getContext() {
        try {
            AppInstance.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }
        AppInstance appInstance = AppInstance.getInstance();
        appInstance.checkState();
        return appInstance.applicationContext;
    }

    public SharedPrefsWriter(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Synchronized, so concurrent first callers share one instance and one single-thread executor.
     */
    public static synchronized SharedPrefsWriter getInstance() {
        if (instance == null) {
            instance = new SharedPrefsWriter(Executors.newSingleThreadExecutor());
        }
        return instance;
    }

    /**
     * Does nothing when prefs is already set or no context is available; otherwise the
     * InitPrefsTask is queued, and it is not awaited.
     */
    public final synchronized void initPrefs(Context context) {
        if (prefs == null && context != null) {
            executor.execute(new InitPrefsTask(8, this, context));
        }
    }

    /**
     * Takes the value before the key, unlike the other put methods.
     */
    public final void putLong(long value, String key) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        prefs.edit().putLong(key, value).apply();
    }

    public final void putDouble(String key, double value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        // SharedPreferences has no double type, so the raw IEEE bits are stored as a long; 1.0
        // becomes 4607182418800017408, and a reader must use Double.longBitsToDouble.
        prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public final void putString(String key, String value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        // A null value removes the key, so a later read returns the caller's default.
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public final void putBoolean(String key, boolean value) {
        if (prefs == null) {
            initPrefs(getContext());
            if (prefs == null) {
                return;
            }
        }
        prefs.edit().putBoolean(key, value).apply();
    }
}
