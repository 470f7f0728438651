/*
 * Routes Handler messages to one ad manager: mode picks which manager type target is cast to, and
 * what picks the action. Returning false leaves the message to the Handler's own handleMessage.
 */
package app.vpn;

import android.os.Handler;
import android.os.Message;

/**
 * The ad managers' main-thread messages. Message 1: the held ad has expired (1 h interstitial,
 * 4 h app-open), so it is dropped and a fresh one loaded. Message 2 (app-open only): a show
 * request not met within a second is dropped, so a late load does not pop up later.
 */
public final class MainThreadHandlerCallback implements Handler.Callback {
    private final Object manager;
    private final int mode;

    public MainThreadHandlerCallback(Object manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Mode 0 means InterstitialAdManager; every other mode casts to SplashAdManager, so a
        // mismatched pair throws ClassCastException.
        if (mode == 0) {
            InterstitialAdManager ads = (InterstitialAdManager) manager;
            if (msg.what != 1) return false;
            ads.interstitialAd = null;
            ads.loadAd();
            return true;
        }
        SplashAdManager ads = (SplashAdManager) manager;
        if (msg.what == 1) {
            ads.appOpenAd = null;
            ads.loadAd();
            return true;
        }
        if (msg.what == 2) {
            // Only the pending flag is cleared; no load starts.
            ads.pendingShow = false;
            return true;
        }
        return false;
    }
}
