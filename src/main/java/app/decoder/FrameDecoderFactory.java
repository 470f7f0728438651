package app.decoder;

/**
 * The animation worker's frame decoder factory; HandlerFactory hands out a new one on each call.
 */
public final class FrameDecoderFactory {
}
