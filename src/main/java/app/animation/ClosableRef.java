/*
 * Pairs an animation frame number with a Fresco CloseableReference so the two travel together;
 * closing this object closes the held reference, so it can be used in try-with-resources.
 */
package app.animation;

import com.facebook.common.references.CloseableReference;

import java.io.Closeable;

public final class ClosableRef implements Closeable {

    public final int frameNumber;

    public final CloseableReference reference;

    public ClosableRef(int frameNumber, CloseableReference imageReference) {
        this.frameNumber = frameNumber;
        this.reference = imageReference;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        this.reference.close();
    }
}
