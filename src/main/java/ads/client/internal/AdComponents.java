/*
 * Builds one process-wide bundle of ads client objects, held in the static instance: a broker
 * wired with creators named by implementation class, a user agent string from zzbzh.zzd, an ad
 * configuration and a Random. ClientApiBroker.logNoAdsFallback reads adsManager and adConfig.zza
 * from this instance.
 */
package ads.client.internal;

import com.google.android.gms.internal.ads.zzbgk;
import com.google.android.gms.internal.ads.zzbgl;
import com.google.android.gms.internal.ads.zzbrn;
import com.google.android.gms.internal.ads.zzbvw;
import com.google.android.gms.internal.ads.zzbzh;
import com.google.android.gms.internal.ads.zzbzu;

import java.util.Random;

public final class AdComponents {
    public final zzbzh adsManager;
    public final ClientApiBroker clientBroker;
    public final String userAgent;
    public final zzbzu adConfig;
    public final Random random;

    public AdComponents() {
        zzbzh adsManager = new zzbzh();
        AdManagerCreator adManagerCreator = new AdManagerCreator("com.google.android.gms.ads.AdManagerCreatorImpl");
        RemoteCreator adLoaderBuilderCreator = new RemoteCreator("com.google.android.gms.ads.AdLoaderBuilderCreatorImpl", 1);
        RemoteCreator settingManagerCreator = new RemoteCreator("com.google.android.gms.ads.MobileAdsSettingManagerCreatorImpl", 0);
        zzbgk nativeAdViewCreator = new zzbgk();
        new zzbvw();
        zzbrn localCreator = new zzbrn();
        new zzbgl();
        ClientApiBroker broker = new ClientApiBroker();
        // The broker's slots are untyped Object fields, so every reader casts them back;
        // NativeAdViewDelegateCreator, for example, casts nativeAdViewCreator to the zzbgk stored
        // here.
        broker.sessionProvider = adManagerCreator;
        broker.stateProvider = adLoaderBuilderCreator;
        broker.listenerProvider = settingManagerCreator;
        broker.nativeAdViewCreator = nativeAdViewCreator;
        broker.pendingResult = localCreator;
        String userAgent = zzbzh.zzd();
        // 231004000 is the same client version number that RewardedAdCreator and
        // NativeAdViewDelegateCreator pass to their creators.
        zzbzu adConfig = new zzbzu(0, 231004000, true, false, false);
        Random random = new Random();
        this.adsManager = adsManager;
        this.clientBroker = broker;
        this.userAgent = userAgent;
        this.adConfig = adConfig;
        this.random = random;
    }

    /**
     * Created eagerly when the class initialises, so the first access to AdComponents runs the
     * constructor, including the zzbzh.zzd call.
     */
    public static final AdComponents instance = new AdComponents();
}
