/*
 * Sets up ads once VPN permission has been recorded. initVpnAds returns early without that
 * permission or for VIP users. Otherwise it loads the saved ad config JSON from the "AD"
 * preferences, or the default config, into AdConfigManager. It then replaces any earlier
 * ReduceFlowEvent subscription. If no loader is registered under AdType.AD_MOB's value, it
 * registers the AdMob loader and, unless the loader is already running, initialises it on an io
 * thread. The three lazies come from AdProviders and are created on their first getValue.
 */
package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.text.TextUtils;

import app.actions.RxActionWrapper;
import app.adconfig.AdConfigManager;
import app.adconfig.AdLoaderRegistry;
import app.ads2.AdLoader;
import app.ads2.AdMobLoader;
import app.connect.ServerSelector;
import app.core.DispatchWrapper;
import app.events.ReduceFlowEvent;
import app.image.MultiTypeHolder;
import kotlin.Lazy;
import app.logging.Logger;
import app.notify.NotificationHelper;
import app.subjects.EventSubject;
import app.user.StoreProvider;

import com.accelerator.top.ad.AdType;
import com.accelerator.top.ad.bean.AdConfig;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.InternalObservableUtils;
import rx.schedulers.Schedulers;

public abstract class VpnAdBootstrap {

    public static final Logger logger;
    /**
     * getAdController reads interstitialLazy and initVpnAds reads adMobLoaderLazy. splashAdLazy is
     * not read in this class.
     */
    public static final Lazy interstitialLazy;
    public static final Lazy adMobLoaderLazy;
    public static final Lazy splashAdLazy;
    /** The ReduceFlowEvent subscription of the last initVpnAds call, dropped by the next one. */
    private static Subscription reduceFlowSubscription;

    static {
        String name = VpnAdBootstrap.class.getName();
        logger = new Logger(name);
        interstitialLazy = kotlin.LazyKt.lazy(AdProviders.PRIMARY);
        adMobLoaderLazy = kotlin.LazyKt.lazy(AdProviders.SECONDARY);
        splashAdLazy = kotlin.LazyKt.lazy(AdProviders.TERTIARY);
    }

    public static void initVpnAds() {
        MMKV userStore = StoreProvider.getUserStore();
        boolean ready = false;
        if (userStore != null) {
            ready = userStore.decodeBool("key_vpn_permission", false);
        }
        if (!ready) {
            return;
        }
        int connectedServerId = ServerSelector.currentServerId;
        boolean notificationEnabled = NotificationHelper.isNotificationEnabled();
        // The expression differs from 3 only when notifications are disabled, and only then is
        // VpnService.prepare called. Its returned Intent is not used.
        if ((notificationEnabled ? 3 : 0) != 3) {
            VpnService.prepare(AcceleratorApplication.instance);
        }
        Context context = AcceleratorApplication.instance;
        MMKV settingsStore = StoreProvider.getSettingsStore();
        boolean isVip = settingsStore != null
                ? settingsStore.decodeBool("IS_VIP", false)
                : false;

        if (isVip) {
            return; // is vip
        }
        AdConfigManager instance = AdConfigManager.getInstance();
        // getClass() acts as a null check on the AdConfigManager instance.
        instance.getClass();
        SharedPreferences prefs = context.getSharedPreferences("AD", 0);
        // A missing or empty "new_ad_config" falls back to the default config. Otherwise Gson
        // parses the JSON, and malformed JSON makes fromJson throw.
        String json = prefs.getString("new_ad_config", "");
        AdConfig adConfig = TextUtils.isEmpty(json)
                ? AdConfig.getDefaultAdConfig()
                : new Gson().fromJson(json, AdConfig.class);
        // The config is replaced on every call that gets this far.
        instance.config = adConfig;

        EventSubject subject = (EventSubject) MultiTypeHolder.getInstance().value;

        // getClass() here acts as a null check on the subject before filtering.
        subject.getClass();

        // Only ReduceFlowEvent instances pass the filter. They are then cast and handed to
        // AdCallbacks.DEFAULT.
        Observable<ReduceFlowEvent> mapped = subject
                .filter(InternalObservableUtils.isInstanceOf(ReduceFlowEvent.class))
                .cast(ReduceFlowEvent.class);

        AdCallbacks callbacks = AdCallbacks.DEFAULT;
        RxActionWrapper action = new RxActionWrapper(callbacks, 15);

        // Dropping the previous subscription means repeated calls do not hand each event to
        // AdCallbacks.DEFAULT more than once.
        if (reduceFlowSubscription != null) {
            reduceFlowSubscription.unsubscribe();
        }
        reduceFlowSubscription = mapped.subscribe(action);

        AcceleratorApplication application = AcceleratorApplication.instance;
        AdType type = AdType.AD_MOB;
        AdLoader loader = (AdMobLoader) adMobLoaderLazy.getValue();
        HashMap loaders = AdLoaderRegistry.loaders;
        // Register the AdMob loader once and initialise it off the main thread
        if (!loaders.containsKey(type.getValue())) {
            loaders.put(type.getValue(), loader);
            // If the loader is already running, it is registered but its initialisation is not
            // started again.
            if (!loader.running) {
                RxActionWrapper initAction = new RxActionWrapper(application, 17);
                // Observable.just("") emits a single item, on which RxActionWrapper mode 17 runs
                // with the application as its target, on the io scheduler.
                Observable<Object> initObservable = Observable.just((Object) "").doOnNext(initAction);
                initObservable = initObservable.subscribeOn(Schedulers.io());
                // The init result is delivered on the main thread, where AdInitEvent is posted, to
                // the loader through DispatchWrapper mode 16.
                initObservable = initObservable.observeOn(AndroidSchedulers.mainThread());
                DispatchWrapper onInit = new DispatchWrapper(loader, 16);
                // Both the side action and the subscriber use mode 16 with the loader. Nothing
                // runs until subscribe starts the chain.
                initObservable.doOnNext(new RxActionWrapper(loader, 16)).subscribe(onInit);
            }
        }
    }

    /**
     * Returns the single InterstitialAdManager from interstitialLazy, created on the first call.
     */
    public static InterstitialAdManager getAdController() {
        return (InterstitialAdManager) interstitialLazy.getValue();
    }


}
