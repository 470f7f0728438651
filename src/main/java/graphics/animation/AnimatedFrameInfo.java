/*
 * Immutable value holding where one animation frame is drawn (x, y, width, height) and how it
 * combines with the canvas. It records the blend operation used when drawing and the disposal
 * method applied afterwards.
 */
package graphics.animation;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;

public final class AnimatedFrameInfo {
    public final AnimatedDrawableFrameInfo.BlendOperation blendOperation;
    public final AnimatedDrawableFrameInfo.DisposalMethod disposalMethod;
    public final int height;
    public final int width;
    public final int x;
    public final int y;

    public AnimatedFrameInfo(int x, int y, int width, int height, AnimatedDrawableFrameInfo.BlendOperation blendOperation, AnimatedDrawableFrameInfo.DisposalMethod disposalMethod) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.blendOperation = blendOperation;
        this.disposalMethod = disposalMethod;
    }
}
