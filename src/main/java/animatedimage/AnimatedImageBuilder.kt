/*
 * The static build wraps a decoded WebP image as a Fresco CloseableImage: it ignores the decode
 * options and wraps the image in a fresh AnimatedImageState. The nested AnimatedImage takes its
 * size and dimensions from that state's image, and it releases the state once, on the first close.
 * The constructor's fields are only stored for callers to read.
 */
package animatedimage

import callbacks.TypedCallback
import com.facebook.animated.webp.WebPImage
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.CloseableImage
import graphics.animation.AnimatedImageState

/**
 * Makes decoded animated images (the animated image factory). Its GIF and WebP decoders come from
 * the animated-gif and animated-webp modules when they are bundled; this app bundles neither.
 */
class AnimatedImageBuilder(
    @JvmField val backendProvider: TypedCallback,
    @JvmField val bitmapFactory: PlatformBitmapFactory?,
    @JvmField val downscaleFrames: Boolean,
) {
    /** A decoded animated image: its frames' source and the bitmaps cached for it. */
    class AnimatedImage(@JvmField val state: AnimatedImageState, @JvmField val source: String?) : CloseableImage() {
        private var closed = false

        /**
         * Still reads the wrapped image after close, because nothing here clears the state.
         */
        override fun getSizeInBytes(): Int = state.image.sizeInBytes

        override fun close() {
            // The flag is flipped under the lock but release runs outside it, so concurrent closes
            // release the state exactly once without holding the monitor during release.
            synchronized(this) {
                if (closed) return
                closed = true
            }
            state.release()
        }

        /**
         * Synchronized on the same monitor as close, so a reader sees the flag that close set.
         */
        @Synchronized
        override fun isClosed(): Boolean = closed

        override fun getWidth(): Int = state.image.width

        override fun getHeight(): Int = state.image.height
    }

    companion object {
        /** The animated GIF decoder module, when bundled. */
        @JvmField
        var gifDecoder: Any? = null

        /** The animated WebP decoder module, when bundled. */
        @JvmField
        var webpDecoder: Any? = null

        @JvmStatic
        fun build(source: String?, options: ImageDecodeOptions, image: WebPImage): CloseableImage =
            AnimatedImage(AnimatedImageState(image), source)
    }
}
