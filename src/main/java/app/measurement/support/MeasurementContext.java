/*
 * Carries a mutable tag and Logger, with checkInitialized as a null guard that throws
 * IllegalStateException. Logger.isLoggable asks Android's Log, on each call, whether its fixed tag
 * logs at the given level.
 */
package app.measurement.support;

/**
 * The measurement component's context: its custom log tag, if any, and its log.
 */
public class MeasurementContext {
    public String customTag;
    public Logger log;

    /** Throws when a component was used before it was created. */
    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public boolean isLoggable(int level) {
            return android.util.Log.isLoggable(tag, level);
        }
    }
}
