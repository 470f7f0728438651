/*
 * Four untyped slots that several roles share; decodeStaticImage is the still-image path and reads
 * its platform decoder from third. It decodes the whole image with the options' bitmap config and
 * colour space, applies the optional bitmap transformation in place, and wraps the bitmap at full
 * quality with the image's rotation and EXIF orientation.
 */
package shared

import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import com.facebook.imagepipeline.platform.PlatformDecoder

/**
 * Four slots that several roles share. As the image decoder: first the GIF decoder, second the
 * animated WebP decoder, third the platform decoder.
 */
class SharedState(@JvmField var first: Any?, @JvmField var second: Any?, @JvmField var third: Any?, @JvmField var fourth: Any?) {
    /** Decodes a still image with the platform decoder in third, applying the options' transformation. */
    fun decodeStaticImage(image: EncodedImage, options: ImageDecodeOptions): CloseableImage {
        // third must hold a PlatformDecoder, or this cast throws; the null region asks for the
        // whole image.
        val ref = (third as PlatformDecoder).decodeFromEncodedImageWithColorSpace(image, options.bitmapConfig, null, options.colorSpace)
        try {
            val transformation = options.bitmapTransformation
            if (transformation != null) {
                val bitmap = ref.get()
                // The bitmap is marked as having alpha before a transformation that changes
                // transparency, so the pixels it makes transparent are kept.
                if (transformation.modifiesTransparency()) bitmap.setHasAlpha(true)
                transformation.transform(bitmap)
            }
            // The new image takes its own reference to the bitmap, so the decoder's reference is
            // closed below.
            return CloseableStaticBitmap(ref, ImmutableQualityInfo.FULL_QUALITY, image.rotationAngle, image.exifOrientation)
        } finally {
            // Also runs when a transformation throws, so the decoder's reference is released on
            // every path.
            CloseableReference.closeSafely(ref)
        }
    }
}
