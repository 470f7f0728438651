/*
 * Holds one shared Logger, named after this class, for static use.
 */
package app.logging;

public abstract class AppLogger {
    public static final Logger logger = new Logger(AppLogger.class.getName());
}
