/*
 * Supplies one static logger, named after this class and built once when the class loads.
 */
package app.ttl;

import app.logging.Logger;

public abstract class ServiceLogs
{
    public static final Logger logger;

    static
    {
        logger = new Logger(ServiceLogs.class.getName());
    }
}
