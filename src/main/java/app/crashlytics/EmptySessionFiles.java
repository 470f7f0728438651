/*
 * Every getter returns null, for all five directories and for the settings source, so callers need
 * to check each result before using it.
 */
package app.crashlytics;

import java.io.File;

import model.SettingsSource;

/** The session files before a store exists: no directories and no settings. */
public final class EmptySessionFiles implements SessionFiles {
	@Override
	public File getSessionsDir() {
		return null;
	}

	@Override
	public File getCrashDir() {
		return null;
	}

	@Override
	public File getPreparedDir() {
		return null;
	}

	@Override
	public SettingsSource getSettingsSource() {
		return null;
	}

	@Override
	public File getNativeDir() {
		return null;
	}

	@Override
	public File getInvalidDir() {
		return null;
	}

	@Override
	public File getFinalizedDir() {
		return null;
	}
}
