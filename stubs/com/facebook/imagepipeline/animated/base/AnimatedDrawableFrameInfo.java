// Stand-in for Fresco's animated-base frame info (not served at this Fresco release): how a frame is drawn over and cleared.
package com.facebook.imagepipeline.animated.base;

public class AnimatedDrawableFrameInfo {
    public enum BlendOperation { BLEND_WITH_PREVIOUS, NO_BLEND }

    public enum DisposalMethod { DISPOSE_DO_NOT, DISPOSE_TO_BACKGROUND, DISPOSE_TO_PREVIOUS }
}
