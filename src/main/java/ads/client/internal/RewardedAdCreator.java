/*
 * Builds a rewarded ad for an ad unit and request in one of three ways: remotely through
 * ClientApi.createRewardedAd with the wrapped context and client version 231004000, locally
 * through zzbvw.zza with the same context, unit id and request, or as a FallbackRewardedAd after
 * logging the "rewarded" fallback flow.
 */
package ads.client.internal;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbnq;
import com.google.android.gms.internal.ads.zzbvw;

import dynamic.BinderWrapper;

public final class RewardedAdCreator extends ClientApiTask {
    public final Context context;
    public final String adUnitId;
    public final zzbnq adRequest;

    public RewardedAdCreator(Context context, String adUnitId, zzbnq adRequest) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
    }

    @Override
    public final Object createRemote(ClientApi remote) {
        BinderWrapper contextWrapper = new BinderWrapper(this.context);
        String adUnitId = this.adUnitId;
        zzbnq adRequest = this.adRequest;
        int clientVersion = 231004000;
        return remote.createRewardedAd(contextWrapper, adUnitId, adRequest, clientVersion);
    }

    @Override
    public final Object createLocal() {
        return zzbvw.zza(this.context, this.adUnitId, this.adRequest);
    }

    @Override
    public final Object createFallback() {
        ClientApiBroker.logNoAdsFallback(this.context, "rewarded");
        return new FallbackRewardedAd();
    }
}
