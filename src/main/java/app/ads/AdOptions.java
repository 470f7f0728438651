/*
 * Holds ad request settings copied field by field from an AdOptionsBuilder when constructed. Every
 * field is final, so later builder changes do not reach an instance. videoOptions is the same
 * object the builder holds, not a copy.
 */
package app.ads;

import app.video.VideoSettings;

public final class AdOptions {

    public final VideoSettings videoOptions;
    public final boolean requestMultipleImages;
    public final boolean returnUrlsForImages;
    public final int adChoicesPlacement;
    public final int imageOrientation;
    public final int preferredImageSize;
    public final boolean startMuted;

    public AdOptions(AdOptionsBuilder builder) {
        requestMultipleImages = builder.requestMultipleImages;
        imageOrientation = builder.imageOrientation;
        preferredImageSize = builder.preferredImageSize;
        returnUrlsForImages = builder.returnUrlsForImages;
        adChoicesPlacement = builder.adChoicesPlacement;
        videoOptions = builder.videoOptions;
        startMuted = builder.startMuted;
    }
}
