package model;

/**
 * Where a crash-reporting session's files read their settings from.
 */
public interface SettingsSource {
}
