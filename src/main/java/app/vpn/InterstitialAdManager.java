/*
 * Manages one interstitial ad: it decides whether an ad may be shown, loads one from the platform
 * configured for slot 4, and shows it on the current activity. loadAd asks the loader registered
 * under the platform's name, passing an AdLoadRequest that carries this manager. showAd attaches a
 * FullScreenCallback (mode 0) that also carries this manager. The state fields are public, and
 * this class itself only sets isLoading and reads interstitialAd and lastShowTime. canShowAd is a
 * separate check that showAd does not call.
 */
package app.vpn;

import app.adcallback.FullScreenCallback;
import app.adconfig.AdConfigManager;
import app.adconfig.AdLoaderRegistry;
import app.ads2.AdLoader;
import app.dispatch.SwitchLambda;
import kotlin.Lazy;
import app.logging.Logger;
import measurement.ActivityCallbacks;
import app.ads2.AdLoadRequest;
import app.user.StoreProvider;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.accelerator.top.ad.bean.AdConfig;
import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;

import java.lang.ref.WeakReference;

public final class InterstitialAdManager {

    public final Logger logger;

    /**
     * Handler created on first use by SwitchLambda mode 5. loadAd cancels its pending message 1
     * before starting a load.
     */
    public final Lazy handlerLazy;
    public boolean isLoading;
    public InterstitialAd interstitialAd;
    public long lastShowTime;
    public int retryCount;
    public boolean pendingShow;

    public InterstitialAdManager() {
        this.logger = new Logger(InterstitialAdManager.class.getName());
        this.handlerLazy = kotlin.LazyKt.lazy(new SwitchLambda(this,5));
    }

    /**
     * Returns true only when the first connection has succeeded, at least 30 seconds have passed
     * since lastShowTime, the user is not VIP, and slot 4's platform is not named "default". A
     * missing user store counts as not yet connected, and a missing settings store counts as not
     * VIP.
     */
    public final boolean canShowAd() {
        MMKV userStore = StoreProvider.getUserStore();
        boolean notYetConnected = true;
        if (userStore != null) {
            notYetConnected = !userStore.decodeBool("key_first_connect_success");
        }
        if (notYetConnected) {
            return false;
        }

        long elapsed = System.currentTimeMillis() - this.lastShowTime;

        // Example: if lastShowTime was 12000 ms ago, elapsed is 12000, which is below 30000, so no
        // ad is shown. If lastShowTime is 0, elapsed is the current epoch time and this check
        // passes.
        if (elapsed < 30000L) {
            return false;
        }

        MMKV settingsStore = StoreProvider.getSettingsStore();
        boolean isVip = settingsStore != null ? settingsStore.decodeBool("IS_VIP", false) : false;
        if (isVip) {
            return false;
        }

        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        AdConfig.Platform platform = adConfigManager.getPlatform(4);

        String name = platform.getName();
        // The constant is compared first, so a null platform name does not equal it and the method
        // returns true.
        return !"default".equals(name);
    }

    public final void loadAd() {
        logger.warn("loadAd",new Object[0]);
        // A load starts only when none is in progress and no ad is held, so at most one ad is
        // loading or waiting at a time.
        if (isLoading) {
            logger.warn("mIsLoading = true");
            return;
        }

        InterstitialAd interstitialAdWrapper = this.interstitialAd;
        if (interstitialAdWrapper != null) {
            logger.warn("mIsLoading != true");
            return;
        }
        Lazy lazyHolder = this.handlerLazy;
        ((Handler) lazyHolder.getValue()).removeMessages(1);

        AdConfigManager instance = AdConfigManager.getInstance();
        AdConfig.Platform platform = instance.getPlatform(4);
        AdConfig.Platform selectedPlatform = platform;

        String name = platform.getName();

        if (!"default".equals(name)) {
            // isLoading is set before the request so that a second call during the load returns
            // early. This class never sets it back to false.
            this.isLoading = true;
            long startTime = System.currentTimeMillis();
            AcceleratorApplication application = AcceleratorApplication.instance;
            AdLoadRequest callback = new AdLoadRequest(this, startTime);
            String unitId = selectedPlatform.getUnitId();
            // The loader is looked up by platform name, and the result is used without a null
            // check.
            AdLoader adLoader = AdLoaderRegistry.get((String) selectedPlatform.getName());
            adLoader.loadInterstitial(application, unitId, callback);
        }
    }

    public final void showAd() {
        InterstitialAd ad = this.interstitialAd;
        if (ad == null) {
            return;
        }
        FullScreenCallback callback = new FullScreenCallback(this, 0);

        ad.setFullScreenContentCallback(callback);

        AcceleratorApplication application = AcceleratorApplication.instance;
        ActivityCallbacks callbacksHolder = application.activityCallbacks;

        // The activity comes from the weak reference in the application's ActivityCallbacks. If
        // those callbacks are missing, this is logged and no ad is shown.
        Activity activity;
        if (callbacksHolder == null) {
            application.logger.dump(  "mActivityLifecycleCallbacks == null");
            activity = null;
        } else {
            WeakReference ref = (WeakReference) callbacksHolder.activityRef;
            activity = (Activity) ref.get();
        }

        if (activity != null) {
            // The field is read again right before show, and the ad is shown only when both it and
            // the activity are non-null.
            InterstitialAd adWrapper = this.interstitialAd;
            if (adWrapper != null) {
                adWrapper.show(activity);
            }
        }
    }

}
