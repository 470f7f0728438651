package animatedwebp

/** Holds the animated image factory that decodes animated WebP images. */
class WebpDecoderHolder(@JvmField val factory: Any?)
