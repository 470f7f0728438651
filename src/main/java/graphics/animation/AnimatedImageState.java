/*
 * Holds a decoded WebP image together with optional cached bitmap references and a cache key.
 * release closes the references, and the copy constructor produces a holder with its own
 * references to the same image.
 */
package graphics.animation;

import com.facebook.animated.webp.WebPImage;

import java.util.ArrayList;

import com.facebook.common.references.CloseableReference;

public final class AnimatedImageState {
    public CloseableReference cachedBitmap;
    public ArrayList cachedBitmaps;
    public String cacheKey;
    public final WebPImage image;

    public AnimatedImageState(WebPImage webPImage) {
        this.image = webPImage;
    }

    /**
     * Synchronized so release cannot interleave with another synchronized call on the same object.
     * The fields are nulled so a second call has nothing left to close.
     */
    public synchronized void release() {
        CloseableReference.closeSafely(this.cachedBitmap);
        this.cachedBitmap = null;
        CloseableReference.closeSafely(this.cachedBitmaps);
        this.cachedBitmaps = null;
    }

    public AnimatedImageState(AnimatedImageState animatedImageState) {
        WebPImage webPImage = animatedImageState.image;
        // getClass() throws NullPointerException when the source image is null, so a copy can
        // never hold a null image.
        webPImage.getClass();
        this.image = webPImage;
        // Each cached entry goes through CloseableReference.cloneOrNull instead of being shared directly. A null list stays
        // null.
        this.cachedBitmap = CloseableReference.cloneOrNull(animatedImageState.cachedBitmap);
        ArrayList sourceBitmaps = animatedImageState.cachedBitmaps;
        ArrayList copiedBitmaps;
        if (sourceBitmaps == null) {
            copiedBitmaps = null;
        } else {
            copiedBitmaps = new ArrayList<>(sourceBitmaps.size());
            for (CloseableReference bitmap : (ArrayList<CloseableReference>) sourceBitmaps) {
                copiedBitmaps.add(CloseableReference.cloneOrNull(bitmap));
            }
        }
        this.cachedBitmaps = copiedBitmaps;
        this.cacheKey = animatedImageState.cacheKey;
    }
}
