/*
 * Makes one synchronous binder call to the install referrer service by hand: it writes the request
 * and reads back a Bundle that may be absent.
 */
package app.referrer.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of the Play Store's install referrer service binder. */
public final class ReferrerServiceProxy {
    /**
     * Written first into every request so the service can check which interface the caller
     * expects.
     */
    public static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    public final IBinder remote;

    public ReferrerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /** Sends the request bundle (package_name) and returns the service's reply bundle. */
    public Bundle fetchReferrer(Bundle request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The value 1 tells the service that a non-null Bundle follows.
            data.writeInt(1);
            request.writeToParcel(data, 0);
            // Code 1 selects the service's first method, and flag 0 makes the call wait for the
            // reply.
            remote.transact(1, data, reply, 0);
            reply.readException();
            // The reply's own flag says whether a Bundle follows; 0 gives null.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
