/*
 * An eager singleton whose printer is read once, at class load, from LogDispatcher.INSTANCE, so
 * the two share one formatter object.
 */
package app.logconfig;

import app.logging.dispatch.LogDispatcher;

/** The shared log configuration: its printer is the dispatcher's formatter. */
public final class LogConfig {
    public static final LogConfig instance = new LogConfig();

    public final Object printer = LogDispatcher.INSTANCE.formatter;
}
