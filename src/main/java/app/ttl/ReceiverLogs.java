/*
 * Supplies one static logger, named after this class and built once when the class loads.
 */
package app.ttl;

import app.logging.Logger;

public abstract class ReceiverLogs
{
    public static final Logger logger;

    static
    {
        logger = new Logger(ReceiverLogs.class.getName());
    }
}
