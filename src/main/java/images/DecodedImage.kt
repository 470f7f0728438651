/*
 * Gives local names to the image library's decoded image, static bitmap and quality types. It also
 * lists the extras keys a decoded image may carry.
 */
package images

import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.QualityInfo

/** A decoded image (Fresco's CloseableImage). */
typealias DecodedImage = CloseableImage

/** A decoded still bitmap. */
typealias StaticBitmap = CloseableStaticBitmap

/** How good a decoded image is. */
typealias QualityLevel = QualityInfo

/** The extras keys a decoded image may carry. */
object ImageExtras {
    /**
     * An immutable set, so code reads it only to check whether a key is one of these seven.
     */
    @JvmField
    val supportedKeys: Set<String> =
        setOf("encoded_size", "encoded_width", "encoded_height", "uri_source", "image_format", "bitmap_config", "is_rounded")
}
