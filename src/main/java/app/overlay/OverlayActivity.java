/*
 * An overlay that, when built with type 4, logs a message, records finish reason 4 and finishes
 * its activity inside zzk; every other type runs the base class's zzk instead.
 */
package app.overlay;

import app.adutil.AdLogger;

import android.app.Activity;
import android.os.Bundle;

public final class OverlayActivity extends AdOverlayBase {
    public final int overlayType;

    public OverlayActivity(Activity activity, int overlayType) {
        super(activity);
        this.overlayType = overlayType;
    }

    @Override
    public void zzk(Bundle savedInstanceState) {
        switch (overlayType) {
            case 4:
                AdLogger.debug("AdOverlayParcel is null or does not contain valid overlay type.");
                finishReason = 4;
                activity.finish();
                break;
            default:
                super.zzk(savedInstanceState);
        }
    }
}
