/*
 * Receiving side of the ad-click binder call under the IAdClickListener descriptor: zzbE turns
 * transaction code 1 into a call on the wrapped AdClickHandler.
 */
package ads.client.internal;

import android.os.Parcel;

import com.google.android.gms.internal.ads.zzatk;

public final class AdClickListenerStub extends zzatk implements AdClickListener {
    public final AdClickHandler listener;
    @Override
    public final void onAdClicked() {
        this.listener.onAdClicked();
    }
    @Override
    public final boolean zzbE(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 is the only code handled; any other code returns false without writing a reply.
        if (code == 1) {
            this.onAdClicked();
            reply.writeNoException();
            return true;
        }
        return false;
    }

    public AdClickListenerStub(AdClickHandler listener) {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
        this.listener = listener;
    }

}
