// Stand-in for the Google Mobile Ads binder stub base: checks the interface token and hands each call to zzbE.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzatk extends Binder implements IInterface {
    protected zzatk(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return zzbE(code, data, reply, flags);
    }

    public boolean zzbE(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }
}
