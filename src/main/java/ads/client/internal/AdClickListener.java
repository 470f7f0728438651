/*
 * The same click callback as a binder interface, for calls arriving from the ads service.
 */
package ads.client.internal;

import android.os.IInterface;

/** The ads service's click channel (IAdClickListener): code 1 is a click. */
public interface AdClickListener extends IInterface {
    void onAdClicked();
}
