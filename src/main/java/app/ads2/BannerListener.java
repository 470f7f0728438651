/*
 * The callbacks a banner load reports to: the loaded view on success, or an error code and message
 * otherwise.
 */
package app.ads2;

import android.view.View;

/** Told when a banner has loaded (with its view) or failed. */
public interface BannerListener {
    void onLoaded(View adView);

    void onFailed(int code, String message);
}
