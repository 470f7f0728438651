/*
 * Mutable option fields with their starting values: preferredImageSize is -1, adChoicesPlacement
 * is 1, and the rest are false, zero or null.
 */
package app.ads;

import app.video.VideoSettings;

/**
 * The native-ad options being set; AdOptions takes a snapshot of them.
 */
public final class AdOptionsBuilder {
    public boolean requestMultipleImages;
    public int imageOrientation;
    public int preferredImageSize = -1;
    public boolean returnUrlsForImages;
    public int adChoicesPlacement = 1;
    public VideoSettings videoOptions;
    public boolean startMuted;
}
