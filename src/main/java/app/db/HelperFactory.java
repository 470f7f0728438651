/*
 * Contract that maps a database configuration to an OpenHelper.
 */
package app.db;

import app.measurement.support.DatabaseConfig;

/** Creates the open helper of a database configuration. */
public interface HelperFactory {
    OpenHelper create(DatabaseConfig config);
}
