/*
 * Receives the outcome of an interstitial load and writes it into the InterstitialAdManager held
 * by the request. Success stores the ad, resets the retry counter, reschedules handler message 1
 * and shows the ad if a show was waiting. Failure clears the ad and reloads until three failures
 * in a row.
 */
package app.ads2;

import app.vpn.InterstitialAdManager;

import app.connect.ServerSelector;

import app.vpn.AdEvents;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.os.Handler;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdLoadRequest loader;

    public InterstitialLoadCallback(AdLoadRequest adLoadRequest) {
        this.loader = adLoadRequest;
    }

    @Override
    public final void onAdLoaded(Object interstitialAd) {
        InterstitialAd loadedAd = (InterstitialAd) interstitialAd;
        InterstitialAdManager interstitialAdManager = (InterstitialAdManager) this.loader.manager;
        interstitialAdManager.logger.info("loadShowConnectAd onInterstitialAdLoad");
        interstitialAdManager.isLoading = false;
        interstitialAdManager.interstitialAd = loadedAd;
        interstitialAdManager.retryCount = 0;
        // Elapsed time counts from the request's startTime. The next two lines drop any pending
        // message 1 before queuing a new one 3600000 ms (one hour) out, so repeated loads leave
        // only one scheduled.
        AdEvents.interstitial(System.currentTimeMillis() - this.loader.startTime, "onInterstitialAdLoad", "", -1);
        ((Handler) interstitialAdManager.handlerLazy.getValue()).removeMessages(1);
        ((Handler) interstitialAdManager.handlerLazy.getValue()).sendEmptyMessageDelayed(1, 3600000L);
        // pendingShow is cleared first so a later successful load does not show again for the same
        // waiting request.
        if (interstitialAdManager.pendingShow) {
            interstitialAdManager.pendingShow = false;
            int serverId = ServerSelector.currentServerId;
            ServerSelector.getTtlState().setValue(4);
            interstitialAdManager.showAd();
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        InterstitialAdManager interstitialAdManager = (InterstitialAdManager) this.loader.manager;
        interstitialAdManager.isLoading = false;
        interstitialAdManager.interstitialAd = null;
        interstitialAdManager.retryCount++;
        String message = adError.getMessage();
        Object[] args = new Object[0];
        interstitialAdManager.logger.error("loadShowConnectAd error 200  " + message, args);
        AdEvents.interstitial(System.currentTimeMillis() - this.loader.startTime, "onError", message, 200);
        // retryCount starts at 0 and goes back to 0 on success. From a fresh start, failures 1 and
        // 2 trigger reloads and the third stops them, so there are at most three attempts.
        if (interstitialAdManager.retryCount < 3) {
            interstitialAdManager.loadAd();
        }
    }
}
