// Stand-in for the Google Mobile Ads overlay behind an ad's full-screen activity; no ads module runs here.
package app.overlay;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.internal.ads.zzcew;

public class AdOverlayBase {
    public final Activity activity;
    public zzcew webView;
    public int finishReason;
    public Info overlayInfo;

    /** What the overlay was opened with: J holds the background options. */
    public static final class Info {
        public zzj J;
    }

    public AdOverlayBase(Activity activity) {
        this.activity = activity;
    }

    /** Base setup: without the ads module there is no overlay to show, so the activity closes. */
    public void zzk(Bundle savedInstanceState) {
        activity.finish();
    }
}
