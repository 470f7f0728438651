/*
 * Builds a table from FrameResult.FrameType ordinals to the switch labels 1, 2 and 3 for SUCCESS,
 * NEAREST and MISSING; ordinals left unset stay 0.
 */
package app.animation;

import com.facebook.fresco.animation.bitmap.preparation.ondemandanimation.FrameResult;

public abstract class FrameTypeSwitchMap {

    public static final int[] frameTypeMapping;

    static {
        int[] iArr = new int[FrameResult.FrameType.values().length];
        // Each NoSuchFieldError catch lets the table still load if the runtime enum lacks that
        // constant.
        try {
            iArr[FrameResult.FrameType.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[FrameResult.FrameType.NEAREST.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[FrameResult.FrameType.MISSING.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        frameTypeMapping = iArr;
    }
}
