package app.video;

/**
 * How video ads in a native ad play.
 */
public final class VideoSettings {
}
