/*
 * Shared state for the ROM version lookup: the value read, whether a read is running, and a
 * logger.
 */
package rom;

import app.logging.Logger;

/** The ROM version read once in the background (RuntimeTask(2)); pending while it is read. */
public abstract class RomVersion {
    public static final Logger logger = new Logger(RomVersion.class.getName());
    public static volatile String version = "";
    /**
     * Volatile, so the background reader's writes are seen on other threads.
     */
    public static volatile boolean pending = false;
}
