/*
 * Sends a paid event across a binder under the IOnPaidEventListener descriptor: the zzs value is
 * written into the parcel from zza with zzatl.zzd, and the parcel then goes out as transaction
 * code 1.
 */
package ads.client.internal;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.internal.ads.zzatj;
import com.google.android.gms.internal.ads.zzatl;

public final class OnPaidEventListenerProxy extends zzatj implements OnPaidEventListener {
    @Override
    public final void onPaidEvent(zzs adValue) {
        Parcel parcel = this.zza();
        zzatl.zzd(parcel, adValue);
        this.zzbh(1, parcel);
    }

    public OnPaidEventListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }
}
