/*
 * Manages one app-open ad for slot 5: it loads the ad through the platform's registered loader and
 * shows it after a delay when allowed. showAd requires a successful first connection and at least
 * five minutes since the last show. It then reschedules message 2 for one second later. With no ad
 * held, it marks pendingShow and may start a load. With an ad held, it attaches a
 * FullScreenCallback and posts a show task 500 ms later. SwitchLambda mode 6, AdLoadRequest,
 * FullScreenCallback mode 1 and DispatchRunnable mode 7 each receive this manager.
 */
package app.vpn;

import app.adcallback.FullScreenCallback;
import app.adconfig.AdConfigManager;
import app.adconfig.AdLoaderRegistry;
import app.ads2.AdLoader;
import app.dispatch.SwitchLambda;
import kotlin.Lazy;
import app.logging.Logger;
import app.ads2.AdLoadRequest;
import app.task.DispatchRunnable;
import app.user.StoreProvider;
import app.wrapper.TaggedDelegate;

import android.os.Handler;

import com.accelerator.top.ad.bean.AdConfig;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;

public final class SplashAdManager {

    public final Logger logger;

    /**
     * Handler created on first use by SwitchLambda mode 6. getMainHandler and the methods below
     * share this one instance.
     */
    public final Lazy handlerLazy;
    public boolean pendingShow;
    /**
     * The loaded ad, held in a TaggedDelegate. Its target is cast to AppOpenAd when the ad is
     * shown.
     */
    public TaggedDelegate appOpenAd;
    public long lastShowTime;
    public int retryCount;
    public boolean adLoaded;
    public boolean isLoading;

    public SplashAdManager() {
        this.logger = new Logger(SplashAdManager.class.getName());
        this.handlerLazy = kotlin.LazyKt.lazy(new SwitchLambda(this,6));
    }

    public final Handler getMainHandler() {
        Lazy lazyHolder = this.handlerLazy;
        return (Handler) lazyHolder.getValue();
    }

    public final void loadAd() {
        logger.warn("loadAd",new Object[0]);
        // A load starts only when none is running and no ad is held.
        if (isLoading) {
            logger.warn("mIsLoading = true");
            return;
        }

        TaggedDelegate current = this.appOpenAd;
        if (current != null) {
            logger.warn("mIsLoading != true");
            return;
        }
        Lazy lazyHolder = this.handlerLazy;
        ((Handler) lazyHolder.getValue()).removeMessages(1);

        AdConfigManager instance = AdConfigManager.getInstance();
        AdConfig.Platform platform = instance.getPlatform(5);
        AdConfig.Platform platform1 = platform;

        String name = platform1.getName();

        // When slot 5's platform is named "default", nothing loads and isLoading stays false.
        if (!"default".equals(name)) {
            this.isLoading = true;
            long startTime = System.currentTimeMillis();
            AcceleratorApplication application = AcceleratorApplication.instance;
            AdLoadRequest callback = new AdLoadRequest(this, startTime);
            AdLoader adLoader = AdLoaderRegistry.get((String) platform1.getName());
            String unitId = platform1.getUnitId();
            adLoader.loadSplash(application, unitId, callback);
        }
    }

    public final void showAd(boolean loadIfNeeded) {

        MMKV userStore = StoreProvider.getUserStore();
        boolean notYetConnected = true;
        if (userStore != null) {
            notYetConnected = !userStore.decodeBool("key_first_connect_success");
        }
        if (notYetConnected) {
            return;
        }

        long elapsed = System.currentTimeMillis() - this.lastShowTime;

        // The interval is 5 * 60 * 1000 = 300000 ms. If the last show was 120000 ms ago, it falls
        // inside the interval, so the show is skipped and an "onInInterval" splash event is
        // recorded.
        if (elapsed < 5 * 60L * 1000L) {
            AdEvents.splash(-1L, "onInInterval", "", -1);
            logger.warn("showAd  isShowInterval true");
            return;
        }
        Lazy lazyHolder = this.handlerLazy;
        ((Handler) lazyHolder.getValue()).removeMessages(2);
        ((Handler) lazyHolder.getValue()).sendEmptyMessageDelayed(2, 1000L);

        TaggedDelegate appOpenAdW = this.appOpenAd;
        if (appOpenAdW == null) {
            // pendingShow records that a show was requested before an ad existed. This class never
            // clears it.
            this.pendingShow = true;
            if (this.isLoading) {
                logger.warn("showAd mIsLoading = true");
                return;
            } else if (loadIfNeeded) {
                logger.warn("loadAdAndShow");
                loadAd();
                return;
            } else {
                return;
            }
        }
        FullScreenCallback callback = new FullScreenCallback(this, 1);
        AppOpenAd ad = (AppOpenAd) appOpenAdW.target;
        ad.setFullScreenContentCallback(callback);
        // The show itself runs 500 ms later on the handler through DispatchRunnable mode 7, after
        // the callback has been attached.
        final DispatchRunnable showTask = new DispatchRunnable(this, 7);
        Handler handler = (Handler) lazyHolder.getValue();
        handler.postDelayed(showTask, 500L);
    }

}
