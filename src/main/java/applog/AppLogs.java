/*
 * Holds one shared Logger named after this class's fully qualified name.
 */
package applog;

import app.logging.Logger;

public abstract class AppLogs {
    public static final Logger logger = new Logger(AppLogs.class.getName());
}
