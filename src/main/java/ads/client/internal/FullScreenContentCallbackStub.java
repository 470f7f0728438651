/*
 * Receives full-screen ad lifecycle calls over a binder under the IFullScreenContentCallback
 * descriptor and relays each one to an app-side FullScreenContentListener. zzbE maps transaction
 * codes 1 to 5 onto failed-to-show, showed, dismissed, impression and clicked. Every relay method
 * does nothing when the listener is null, so a stub built with null still acknowledges every known
 * code.
 */
package ads.client.internal;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzatk;
import com.google.android.gms.internal.ads.zzatl;

import mobileads.FullScreenContentListener;

public final class FullScreenContentCallbackStub extends zzatk implements FullScreenContentEvents {
    /**
     * May be null; each method copies it into a local before the null check.
     */
    public final FullScreenContentListener callback;
    @Override
    public final void onAdClicked() {
        FullScreenContentListener callback = this.callback;
        if (callback != null) {
            callback.onAdClicked();
        }
    }
    @Override
    public final void onAdDismissedFullScreenContent() {

        FullScreenContentListener callback = this.callback;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
    @Override
    public final void onAdFailedToShowFullScreenContent(zze adError) {
        FullScreenContentListener callback = this.callback;
        if (callback != null) {
            // adError.a() runs only when a listener is set, so with a null callback the error is
            // never read.
            callback.onAdFailedToShowFullScreenContent(adError.a());
        }
    }
    @Override
    public final void onAdImpression() {
        FullScreenContentListener callback = this.callback;
        if (callback != null) {
            callback.onAdImpression();
        }
    }
    @Override
    public final void onAdShowedFullScreenContent() {

        FullScreenContentListener callback = this.callback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }
    @Override
    public final boolean zzbE(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                // Code 1 is the only code with an argument: the zze is read from data through
                // zze.CREATOR, then zzatl.zzc(data) runs before delivery.
                zze adError = (zze) zzatl.zza(data, zze.CREATOR);
                zzatl.zzc(data);
                onAdFailedToShowFullScreenContent(adError);
                break;
            case 2:
                onAdShowedFullScreenContent();
                break;
            case 3:
                onAdDismissedFullScreenContent();
                break;
            case 4:
                onAdImpression();
                break;
            case 5:
                onAdClicked();
                break;
            default:
                // Unknown codes return false before writeNoException, so no reply is written for
                // them.
                return false;
        }
        reply.writeNoException();
        return true;
    }

    public FullScreenContentCallbackStub(FullScreenContentListener callback) {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
        this.callback = callback;
    }

}
