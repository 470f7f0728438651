/*
 * Produces a native ad view delegate for a NativeAdView and its FrameLayout container in one of
 * three ways. createRemote asks a ClientApi with both views wrapped as binders. createLocal either
 * loads a creator by implementation class name or uses the broker's zzbgk, chosen by a Boolean
 * flag read through AdProviders. createFallback logs the fallback and returns a
 * FallbackNativeAdViewDelegate.
 */
package ads.client.internal;

import android.content.Context;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.zzbax;
import com.google.android.gms.internal.ads.zzbbf;
import com.google.android.gms.internal.ads.zzbeo;
import com.google.android.gms.internal.ads.zzbes;
import com.google.android.gms.internal.ads.zzbgk;
import com.google.android.gms.internal.ads.zzbst;
import com.google.android.gms.internal.ads.zzbsv;
import com.google.android.gms.internal.ads.zzbzr;
import com.google.android.gms.internal.ads.zzbzs;

import dynamic.BinderWrapper;

public final class NativeAdViewDelegateCreator extends ClientApiTask {
    /**
     * Supplies the local creator through nativeAdViewCreator and receives the error reporter in
     * connectionHolder when the class-loaded path fails.
     */
    public final ClientApiBroker broker;
    public final FrameLayout container;
    public final NativeAdView nativeAdView;
    public final Context context;
    public NativeAdViewDelegateCreator(ClientApiBroker broker,  NativeAdView nativeAdView,  FrameLayout container,  Context context) {
        this.broker = broker;
        this.nativeAdView = nativeAdView;
        this.container = container;
        this.context = context;
    }

    @Override
    public final Object createRemote(ClientApi remote) {
        return remote.createNativeAdViewDelegate(new BinderWrapper(this.nativeAdView), new BinderWrapper(this.container));
    }

    @Override
    public final Object createLocal() {
        Context context = this.context;
        zzbbf.zza(context);
        zzbax flag = zzbbf.zzjf;
        // True sends creation through the class named below; false uses the broker's local zzbgk.
        boolean useRemoteDelegate = ((Boolean)AdProviders.instance.signalProvider.zzb(flag)).booleanValue();
        FrameLayout container = this.container;
        NativeAdView nativeAdView = this.nativeAdView;
        ClientApiBroker broker = this.broker;
        if (useRemoteDelegate) {
            try {
                // lets the RemoteException clause below compile
                if (false) {
                    throw (RemoteException)null;
                }

                BinderWrapper contextWrapper = new BinderWrapper(context);
                BinderWrapper viewWrapper = new BinderWrapper(nativeAdView);
                BinderWrapper containerWrapper = new BinderWrapper(container);
                // Same client version number as RewardedAdCreator and the AdComponents
                // configuration.
                int clientVersion = 231004000;
                // Loads the creator by implementation class name, converts it with
                // BinderConverters.nativeAdViewDelegateCreator, and casts the result to zzbes.
                Object creator = zzbzs.zzb(context, "com.google.android.gms.ads.ChimeraNativeAdViewDelegateCreatorImpl", BinderConverters.nativeAdViewDelegateCreator);
                return zzbeo.zzbx(((zzbes)creator).zze(contextWrapper, viewWrapper, containerWrapper, clientVersion));
            } catch (RemoteException | zzbzr | NullPointerException e) {
                zzbsv reporter = zzbst.zza(context);
                // Overwrites whatever connectionHolder held, so a broker later used by get or
                // disconnect finds a zzbsv there.
                broker.connectionHolder = reporter;
                reporter.zzf(e, "ClientApiBroker.createNativeAdViewDelegate");
                return null;
            }
        } else {
            // Relies on the slot AdComponents filled with a zzbgk; a broker filled any other way
            // fails this cast.
            return ((zzbgk)broker.nativeAdViewCreator).zza(context, nativeAdView, container);
        }
    }

    @Override
    public final Object createFallback() {
        ClientApiBroker.logNoAdsFallback(this.context, "native_ad_view_delegate");
        return new FallbackNativeAdViewDelegate();
    }
}
