/*
 * Base for settings that expose the keys they are stored under.
 */
package app.perf.flags;

/**
 * A performance setting, known by its key in the device cache and, for some, by its key in remote
 * config. A setting without a key in one of them is not read from there.
 */
public abstract class ConfigFlag {

    /**
     * Null in the base class; a subclass returns its key so the value is read from the device
     * cache.
     */
    public String getCacheKey() {
        return null;
    }

    public String getRemoteConfigKey() {
        return null;
    }
}
