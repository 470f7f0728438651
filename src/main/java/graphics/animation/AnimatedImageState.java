package graphics.animation;

import com.facebook.animated.webp.WebPImage;

import java.util.ArrayList;

import v1.b_2;

public final class AnimatedImageState {
    public b_2 cachedBitmap;
    public ArrayList cachedBitmaps;
    public String cacheKey;
    public final WebPImage image;

    public AnimatedImageState(WebPImage webPImage) {
        this.image = webPImage;
    }

    /**
     * Synchronized so release cannot interleave with another synchronized access. Both caches are
     * null afterwards.
     */
    public synchronized void release() {
        b_2.i(this.cachedBitmap);
        this.cachedBitmap = null;
        b_2.g(this.cachedBitmaps);
        this.cachedBitmaps = null;
    }

    public AnimatedImageState(AnimatedImageState animatedImageState) {
        WebPImage webPImage = animatedImageState.image;
        // Throws NullPointerException if the source has no image.
        webPImage.getClass();
        this.image = webPImage;
        // Each cached entry goes through b_2.e instead of being shared directly. A null list stays
        // null.
        this.cachedBitmap = b_2.e(animatedImageState.cachedBitmap);
        ArrayList sourceBitmaps = animatedImageState.cachedBitmaps;
        ArrayList copiedBitmaps;
        if (sourceBitmaps == null) {
            copiedBitmaps = null;
        } else {
            copiedBitmaps = new ArrayList<>(sourceBitmaps.size());
            for (b_2 bitmap : (ArrayList<b_2>) sourceBitmaps) {
                copiedBitmaps.add(b_2.e(bitmap));
            }
        }
        this.cachedBitmaps = copiedBitmaps;
        this.cacheKey = animatedImageState.cacheKey;
    }
}
