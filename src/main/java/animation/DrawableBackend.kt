/*
 * Reads the image's frame durations once, at construction, and keeps that array for drawing.
 */
package animation

import com.facebook.animated.webp.WebPImage

/** What an animated drawable draws from: the image, and each frame's duration in ms. */
class DrawableBackend(@JvmField val image: WebPImage) {
    @JvmField
    val frameDurations: IntArray = image.frameDurations
}
