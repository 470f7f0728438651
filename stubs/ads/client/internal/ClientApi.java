// Stand-in for the Google Mobile Ads remote client API (IClientApi); no ads module runs here.
package ads.client.internal;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzbnq;

import dynamic.WrappedObject;

public interface ClientApi extends IInterface {
    IBinder createRewardedAd(WrappedObject context, String adUnitId, zzbnq adRequest, int clientVersion);

    IBinder createNativeAdViewDelegate(WrappedObject view, WrappedObject container);
}
