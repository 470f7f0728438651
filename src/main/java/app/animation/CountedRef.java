/*
 * Holds a Fresco CloseableReference beside a public marked flag that starts as false and is never
 * changed in this class.
 */
package app.animation;

import com.facebook.common.references.CloseableReference;

public final class CountedRef {

    public final CloseableReference reference;

    public boolean marked;

    public CountedRef(CloseableReference imageReference) {
        this.reference = imageReference;
    }
}
