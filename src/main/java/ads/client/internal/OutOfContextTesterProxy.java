/*
 * Caller side of IOutOfContextTester: runTest writes the method name and then the handshake and
 * timeout objects into one parcel and sends it as transaction code 1.
 */
package ads.client.internal;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzatj;
import com.google.android.gms.internal.ads.zzatl;

import dynamic.WrappedObject;

public final class OutOfContextTesterProxy extends zzatj implements OutOfContextTester {
    @Override
    public final void runTest(String methodName,  WrappedObject handshake,  WrappedObject timeout) {
        Parcel parcel = this.zza();
        // Write order must match OutOfContextTesterStub, which reads the string first and then two
        // strong binders, handshake before timeout.
        parcel.writeString(methodName);
        zzatl.zzf(parcel, handshake);
        zzatl.zzf(parcel, timeout);
        this.zzbh(1, parcel);
    }

    public OutOfContextTesterProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IOutOfContextTester");
    }
}
