/*
 * A callback that, whenever zza is called, calls zzX on the overlay's current webView and does
 * nothing if the overlay has none. The boolean argument is ignored.
 */
package app.overlay;

import com.google.android.gms.internal.ads.zzcew;
import com.google.android.gms.internal.ads.zzcgh;

public final class OverlayListener implements zzcgh {
    public final AdOverlayBase overlay;

    public OverlayListener(AdOverlayBase overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void zza(boolean z) {
        zzcew webView = overlay.webView;
        if (webView != null) {
            webView.zzX();
        }
    }
}
