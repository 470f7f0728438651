/*
 * Only aliases LogConfig.instance, so current and instance are the same object.
 */
package app.logconfig;

/** The log settings in force; the same shared configuration as LogConfig.instance. */
public final class LogSettings {
    public static final LogConfig current = LogConfig.instance;
}
