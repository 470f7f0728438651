/*
 * Receives the outcome of an app open ad load and records it in the SplashAdManager held by the
 * request. It works like the interstitial callback, but reschedules message 1 four hours (14400000
 * ms) ahead and reports the SDK's own error code in failure events.
 */
package app.ads2;

import app.vpn.SplashAdManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback;

import app.wrapper.TaggedDelegate;

import app.vpn.AdEvents;

public final class SplashLoadCallback extends AppOpenAdLoadCallback {
    public final AdLoadRequest loader;

    public SplashLoadCallback(AdLoadRequest adLoadRequest) {
        this.loader = adLoadRequest;
    }

    @Override
    public final void onAdLoaded(Object appOpenAd) {
        AppOpenAd loadedAd = (AppOpenAd) appOpenAd;
        // The loaded ad is stored inside a TaggedDelegate rather than directly, and that wrapper
        // is what the manager keeps in appOpenAd.
        TaggedDelegate appOpenAdWrapper = new TaggedDelegate(19, false);
        appOpenAdWrapper.target = loadedAd;
        SplashAdManager splashAdManager = (SplashAdManager) this.loader.manager;
        splashAdManager.logger.info("loadAd onSplashAdLoad");
        splashAdManager.isLoading = false;
        AdEvents.splash(System.currentTimeMillis() - this.loader.startTime, "onSplashAdLoad", "", -1);
        splashAdManager.appOpenAd = appOpenAdWrapper;
        splashAdManager.retryCount = 0;
        splashAdManager.getMainHandler().removeMessages(1);
        splashAdManager.getMainHandler().sendEmptyMessageDelayed(1, 14400000L);
        // Unlike the interstitial path, pendingShow is not cleared here before showAd is called.
        if (splashAdManager.pendingShow) {
            splashAdManager.showAd(false);
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        SplashAdManager splashAdManager = (SplashAdManager) this.loader.manager;
        splashAdManager.isLoading = false;
        splashAdManager.retryCount++;
        int errorCode = adError.getCode();
        String message = adError.getMessage();
        String prefix = "loadShowConnectAd error ";
        Object[] args = new Object[0];
        splashAdManager.logger.error(prefix + errorCode + "  " + message, args);
        AdEvents.splash(System.currentTimeMillis() - this.loader.startTime, "onError", message, errorCode);
        // This uses the same limit as the interstitial callback: with retryCount reset to 0 on
        // success, the third consecutive failure stops reloading.
        if (splashAdManager.retryCount < 3) {
            splashAdManager.loadAd();
        }
    }
}
