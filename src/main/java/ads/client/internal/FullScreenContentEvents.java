/*
 * Lists the five full-screen ad events the ads service reports over binder: a failure to show,
 * which carries its error object, then showing, dismissal, impression and click.
 */
package ads.client.internal;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

/** The ads service's full-screen channel (IFullScreenContentCallback), codes 1 to 5. */
public interface FullScreenContentEvents extends IInterface {
    void onAdFailedToShowFullScreenContent(zze adError);

    void onAdShowedFullScreenContent();

    void onAdDismissedFullScreenContent();

    void onAdImpression();

    void onAdClicked();
}
