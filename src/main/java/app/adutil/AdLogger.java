/*
 * A static debug log for the ads code, sharing one Logger tagged "Ads".
 */
package app.adutil;

import app.logging.Logger;

/** Debug log of the ads code. */
public abstract class AdLogger {
    public static final Logger logger = new Logger("Ads");

    public static void debug(String msg) {
        logger.debug(msg);
    }
}
