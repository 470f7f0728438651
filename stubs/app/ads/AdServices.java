// Stand-in for the Google Mobile Ads service holder: only the overlay's bitmap cache is used here.
package app.ads;

import app.image.MultiTypeHolder;

import java.util.concurrent.ConcurrentHashMap;

public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();

    /** Bitmaps kept for ad overlays, by key. */
    public final MultiTypeHolder imageCache = new MultiTypeHolder(new ConcurrentHashMap<Integer, Object>());
}
