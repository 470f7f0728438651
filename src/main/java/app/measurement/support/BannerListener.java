package app.measurement.support;

import android.view.View;

/**
 * Told how a banner load ended: the loaded banner view, or the error.
 */
public interface BannerListener {
    void onAdLoaded(View adView);

    void onAdFailedToLoad(int code, String message);
}
