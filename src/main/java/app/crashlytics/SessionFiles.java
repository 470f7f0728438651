/*
 * Gives a session's storage directories, one per file state, plus its settings source.
 */
package app.crashlytics;

import model.SettingsSource;

import java.io.File;

public interface SessionFiles {

	File getSessionsDir();

	File getCrashDir();

	File getPreparedDir();

	SettingsSource getSettingsSource();

	File getNativeDir();

	File getInvalidDir();

	File getFinalizedDir();

}
