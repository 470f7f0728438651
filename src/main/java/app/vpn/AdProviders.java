/*
 * invoke builds a new object on every call; keeping one per constant is left to the lazy holder
 * calling it.
 */
package app.vpn;

import app.ads2.AdMobLoader;

import kotlin.jvm.functions.Function0;

/** What VpnAdBootstrap's lazy holders build: the interstitial manager, the AdMob loader, the app-open ad manager. */
public enum AdProviders implements Function0<Object> {
    PRIMARY, SECONDARY, TERTIARY;

    @Override
    public Object invoke() {
        switch (this) {
            case PRIMARY:
                return new InterstitialAdManager();
            case SECONDARY:
                return new AdMobLoader();
            // The default branch covers TERTIARY and any constant added later.
            default:
                return new SplashAdManager();
        }
    }
}
