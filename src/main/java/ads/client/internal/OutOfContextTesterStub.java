/*
 * Abstract receiving side of IOutOfContextTester: subclasses supply runTest, and zzbE decodes
 * transaction code 1 into its three arguments before calling it.
 */
package ads.client.internal;

import android.os.Parcel;

import com.google.android.gms.internal.ads.zzatk;
import com.google.android.gms.internal.ads.zzatl;

import dynamic.BinderWrapper;
import dynamic.WrappedObject;

public abstract class OutOfContextTesterStub extends zzatk implements OutOfContextTester {
    @Override
    public final boolean zzbE(int code, Parcel data, Parcel reply, int flags) {
        if(code == 1) {
            String ref = data.readString();
            // Each wrapped object is rebuilt from a strong binder in the order the proxy wrote
            // them, handshake first and then timeout.
            WrappedObject handshake = BinderWrapper.fromBinder(data.readStrongBinder());
            WrappedObject timeout = BinderWrapper.fromBinder(data.readStrongBinder());
            zzatl.zzc(data);
            this.runTest(ref, handshake, timeout);
            reply.writeNoException();
            return true;
        } else {
            // Other codes return false without writing a reply.
            return false;
        }
    }

    public OutOfContextTesterStub(String descriptor) {
        super(descriptor);
    }
}
