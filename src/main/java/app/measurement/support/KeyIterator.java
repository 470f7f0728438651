/*
 * Read-only iterator over String keys, drawn from a zzbe's map keys in mode 0 or from k.c in mode
 * 1.
 */
package app.measurement.support;

import com.google.android.gms.measurement.internal.zzbe;

import java.util.Iterator;

public final class KeyIterator implements Iterator {
    public final int mode;
    public final Iterator keyIterator;

    public KeyIterator(zzbe params) {
        this.mode = 0;
        this.keyIterator = params.c.keySet().iterator();
    }

    public KeyIterator(kotlin.reflect.jvm.internal.impl.protobuf.K k) {
        this.mode = 1;
        this.keyIterator = k.c.iterator();
    }

    @Override
    public final boolean hasNext() {
        // Both modes delegate the same way; mode only changes the exception message in remove.
        switch (this.mode) {
            case 0:
                return this.keyIterator.hasNext();
            default:
                return this.keyIterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException if the source holds a non-String key.
                return (String) this.keyIterator.next();
            default:
                return (String) this.keyIterator.next();
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                // Removal is refused in both modes, so the source collections are never changed
                // through this iterator.
                throw new UnsupportedOperationException("Remove not supported");
            default:
                throw new UnsupportedOperationException();
        }
    }
}
