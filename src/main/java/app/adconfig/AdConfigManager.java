/*
 * A singleton whose volatile config can be replaced at any time; getPlatform looks up a slot by
 * scanning the config on every call.
 */
package app.adconfig;

import com.accelerator.top.ad.bean.AdConfig;

/** Holds the ad config in force and answers which platform serves a slot. */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public volatile AdConfig config = AdConfig.getDefaultAdConfig();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** The platform set for the slot, or a "default" one (no ad) when the config has none. */
    public AdConfig.Platform getPlatform(int position) {
        // Reading the volatile field once keeps the whole scan on a single config, even if another
        // thread replaces it during the loop.
        AdConfig current = config;
        if (current != null && current.platforms != null) {
            for (AdConfig.Platform platform : current.platforms) {
                // The first match wins, so a later entry with the same position is never returned;
                // null entries are skipped.
                if (platform != null && platform.position == position) {
                    return platform;
                }
            }
        }
        // A new object is made on each call, carrying only the position; for example, an unmatched
        // slot 3 gives a Platform with position 3 and default values everywhere else.
        AdConfig.Platform none = new AdConfig.Platform();
        none.position = position;
        return none;
    }
}
