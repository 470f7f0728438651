/*
 * Holds one shared Logger, named after this class, for use from static code.
 */
package app.logs;

import app.logging.Logger;

public abstract class AppLog {
    public static final Logger logger = new Logger(AppLog.class.getName());
}
