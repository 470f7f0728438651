/*
 * Holds one shared Logger, created when the class loads and tagged with this class's fully
 * qualified name.
 */
package app.analytics;

import app.logging.Logger;

public abstract class LoggerHolder {
    public static final Logger logger;

    static {
        String name = LoggerHolder.class.getName();
        logger = new Logger(name);
    }
}
