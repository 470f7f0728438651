/*
 * Binder interface through which a paid-event value, carried as a zzs, reaches a listener.
 */
package ads.client.internal;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzs;

public interface OnPaidEventListener extends IInterface {
    void onPaidEvent(zzs adValue);
}
