/*
 * Adapts the ads SDK's AdListener to BannerListener. It holds the AdView it serves, so a
 * successful load can hand that view over.
 */
package app.ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/** Passes a banner's load outcome, with its view, to the banner listener. */
public final class BannerAdListener extends AdListener {
    private final BannerListener listener;
    private final AdView adView;

    /**
     * The value of kind is not kept, so behaviour is the same whatever kind is passed.
     */
    public BannerAdListener(int kind, BannerListener listener, AdView adView) {
        this.listener = listener;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        listener.onLoaded(adView);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // The SDK error is reduced to its code and message; no other LoadAdError details are
        // passed on.
        listener.onFailed(error.getCode(), error.getMessage());
    }
}
