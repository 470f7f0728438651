// Stand-in for Google Mobile Ads AppOpenAd: every load succeeds.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public final int orientation;

    AppOpenAd(String adUnitId, int orientation) {
        super(adUnitId);
        this.orientation = orientation;
    }

    /**
     * The SDK can call onAdFailedToLoad instead, for example on no fill.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        deliver(callback, new AppOpenAd(adUnitId, orientation));
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
