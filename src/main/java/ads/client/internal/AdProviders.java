/*
 * Holds one shared set of three provider objects, created once in the static instance.
 */
package ads.client.internal;

import com.google.android.gms.internal.ads.zzbay;
import com.google.android.gms.internal.ads.zzbaz;
import com.google.android.gms.internal.ads.zzbbd;

public final class AdProviders {
    public final zzbay settingsProvider;
    public final zzbaz requestProvider;
    /**
     * NativeAdViewDelegateCreator reads a Boolean flag through zzb on this provider to choose
     * between the class-loaded and the local delegate.
     */
    public final zzbbd signalProvider;
    public AdProviders() {
        zzbay settingsProvider = new zzbay();
        zzbaz requestProvider = new zzbaz();
        zzbbd signalProvider = new zzbbd();
        this.settingsProvider = settingsProvider;
        this.requestProvider = requestProvider;
        this.signalProvider = signalProvider;
    }

    public static final AdProviders instance = new AdProviders();
}
