/*
 * Binder interface through which an ad error, carried as a zze, is delivered.
 */
package ads.client.internal;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdErrorListener extends IInterface {
    void onAdError(zze error);
}
