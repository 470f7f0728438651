// Stand-in for Google Play services' object wrapper stub: turns a binder into an a_2.
package x3;

import android.os.IBinder;
import android.os.IInterface;

public abstract class b_2 {
    public static a_2 Z0(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        if (local instanceof a_2) {
            return (a_2) local;
        }
        return () -> binder;
    }
}
