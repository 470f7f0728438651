/*
 * Sends an ad click across a binder as transaction code 1, the code AdClickListenerStub handles,
 * with nothing written into the parcel from zza.
 */
package ads.client.internal;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzatj;

public final class AdClickListenerProxy extends zzatj implements AdClickListener {
    @Override
    public final void onAdClicked() {
        this.zzbh(1, this.zza());
    }
    public AdClickListenerProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

}
