/*
 * Sends signal across a binder as transaction code 1 with no arguments, under the descriptor the
 * caller passes in.
 */
package ads.client.internal;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzatj;

public final class VoidCallbackProxy extends zzatj implements VoidCallback {
    @Override
    public final void signal() {
        zzbh(1, zza());
    }

    public VoidCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
