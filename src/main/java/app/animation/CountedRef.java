package app.animation;

import app.reference.ImageReference;

/**
 * Pairs a reference with a flag, marked, that starts false.
 */
public final class CountedRef {

    public final ImageReference reference;

    public boolean marked;

    public CountedRef(ImageReference imageReference) {
        this.reference = imageReference;
    }
}
