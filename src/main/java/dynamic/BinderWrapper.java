/*
 * Lets an object travel through binder calls. The constructor attaches the wrapper as its own
 * local interface under DESCRIPTOR. fromBinder turns a received binder back into a WrappedObject.
 */
package dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Wraps a local object so it can be sent through a binder, and unwraps what comes back. */
public final class BinderWrapper extends Binder implements WrappedObject {
    public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    public final Object wrapped;

    public BinderWrapper(Object wrapped) {
        this.wrapped = wrapped;
        // This registration is what lets queryLocalInterface below return this same wrapper when
        // the binder never left the process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The wrapper behind a binder: the local one itself, or a handle on a remote one. */
    public static WrappedObject fromBinder(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from this process yields the original wrapper, and so the wrapped object.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof WrappedObject) {
            return (WrappedObject) local;
        }
        // A binder from another process gets a lambda. It implements WrappedObject's single
        // method, asBinder, by returning that binder.
        return () -> binder;
    }
}
