/*
 * Holds one shared Logger named after this class's fully qualified name.
 */
package app.upload;

import app.logging.Logger;

public abstract class UploadLog {
    public static final Logger logger = new Logger(UploadLog.class.getName());
}
