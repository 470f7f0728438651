/*
 * Holds one shared Logger named after this class's fully qualified name.
 */
package applog;

import app.logging.Logger;

public abstract class NativeLogs {
    public static final Logger logger = new Logger(NativeLogs.class.getName());
}
