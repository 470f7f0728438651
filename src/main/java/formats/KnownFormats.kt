/*
 * Gives the image decoder named format constants. Three come from the library's default formats,
 * and one is an extra format with no file extension.
 */
package formats

import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormat

/** An image format. */
typealias FormatType = ImageFormat

/** The formats the image decoder picks its path by. */
object KnownFormats {
    /**
     * These reuse the library's own instances, so comparisons against formats it reports match.
     */
    @JvmField
    val JPEG: ImageFormat = DefaultImageFormats.JPEG

    @JvmField
    val GIF: ImageFormat = DefaultImageFormats.GIF

    @JvmField
    val ANIMATED_WEBP: ImageFormat = DefaultImageFormats.WEBP_ANIMATED

    /** A format the decoder leaves undecoded; this pipeline's format checker never reports it. */
    @JvmField
    val SKIPPED: ImageFormat = ImageFormat("SKIPPED", null)
}
