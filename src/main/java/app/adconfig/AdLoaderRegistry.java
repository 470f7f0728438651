/*
 * Maps platform names to loaders in a static HashMap, and falls back to one shared NoOpAdLoader
 * for a name with no entry, including null.
 */
package app.adconfig;

import app.ads2.AdLoader;
import app.ads2.NoOpAdLoader;

import java.util.HashMap;

/** The ad loaders by platform name (AdType values); a name with none registered loads nothing. */
public final class AdLoaderRegistry {
    public static final HashMap<String, AdLoader> loaders = new HashMap<>();
    private static final AdLoader NONE = new NoOpAdLoader();

    public static AdLoader get(String name) {
        AdLoader loader = loaders.get(name);
        return loader != null ? loader : NONE;
    }
}
