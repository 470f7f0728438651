package dynamic;

import android.os.IInterface;

/** An object handed across a binder as an opaque handle (IObjectWrapper). */
public interface WrappedObject extends IInterface {
}
