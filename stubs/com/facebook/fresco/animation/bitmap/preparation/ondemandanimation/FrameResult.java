// Stand-in for Fresco's on-demand animation frame result (newer than the Fresco release in use): the kinds of frame found.
package com.facebook.fresco.animation.bitmap.preparation.ondemandanimation;

public final class FrameResult {
    public enum FrameType { SUCCESS, NEAREST, MISSING }
}
