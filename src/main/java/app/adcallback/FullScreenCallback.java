/*
 * Routes one full-screen ad's lifecycle to its manager by mode: mode 0 expects an
 * InterstitialAdManager, and any other mode expects a SplashAdManager. Dismissal and failure both
 * go through next(), so either way the spent ad is cleared and a fresh load starts.
 */
package app.adcallback;

import app.vpn.InterstitialAdManager;
import app.vpn.SplashAdManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A shown full-screen ad's events, for its manager (mode 0 the interstitial, 1 the app-open ad):
 * showing stamps lastShowTime, which spaces the next showing; a dismissed or failed ad is dropped
 * and the next one loaded.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    private final Object manager;
    private final int mode;

    public FullScreenCallback(Object manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (mode == 0) {
            ((InterstitialAdManager) manager).lastShowTime = System.currentTimeMillis();
        } else {
            SplashAdManager ads = (SplashAdManager) manager;
            ads.lastShowTime = System.currentTimeMillis();
            // Only the app-open manager has a pendingShow flag cleared here; once the ad is on
            // screen it no longer counts as waiting to show.
            ads.pendingShow = false;
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        next();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        next();
    }

    private void next() {
        if (mode == 0) {
            InterstitialAdManager ads = (InterstitialAdManager) manager;
            // Clearing the reference before loadAd means the manager holds no spent ad while the
            // next one loads.
            ads.interstitialAd = null;
            ads.loadAd();
        } else {
            SplashAdManager ads = (SplashAdManager) manager;
            ads.appOpenAd = null;
            // adLoaded is reset as well, so the app-open manager stops reporting an ad as ready
            // until the new load finishes.
            ads.adLoaded = false;
            ads.loadAd();
        }
    }
}
