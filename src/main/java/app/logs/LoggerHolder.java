/*
 * Holds one shared Logger tagged with this class's fully qualified name.
 */
package app.logs;

import app.logging.Logger;

public abstract class LoggerHolder {
    public static final Logger LOG = new Logger(LoggerHolder.class.getName());
}
