// Stand-in for Fresco's animated factory (animated-base, not at this Fresco release), under the short field names the code reads.
package com.facebook.fresco.animation.factory;

import animatedimage.AnimatedImageBuilder;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public class AnimatedFactoryV2Impl {
    /** The animated image factory, made on first use. */
    public AnimatedImageBuilder e;
    /** Makes the bitmaps that frames are drawn into. */
    public final PlatformBitmapFactory a;
    /** Whether frames are downscaled to the drawable's size. */
    public final boolean k;

    public AnimatedFactoryV2Impl(PlatformBitmapFactory bitmapFactory, boolean downscaleFrames) {
        this.a = bitmapFactory;
        this.k = downscaleFrames;
    }
}
