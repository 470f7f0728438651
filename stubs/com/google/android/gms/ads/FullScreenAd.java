// Stand-in for a loaded Google Mobile Ads full-screen ad: load() reports it loaded on the main thread, show() runs the full-screen callbacks.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad; the user closes it at once. */
    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        if (c == null) return;
        c.onAdShowedFullScreenContent();
        c.onAdImpression();
        c.onAdDismissedFullScreenContent();
    }

    protected static void deliver(AdLoadCallback<?> callback, Object ad) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }
}
