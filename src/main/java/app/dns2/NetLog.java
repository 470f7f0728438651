/*
 * Holds the shared logger used by the networking classes.
 */
package app.dns2;

import app.logging.Logger;

public abstract class NetLog {
    public static final Logger LOG = new Logger(NetLog.class.getName());
}
