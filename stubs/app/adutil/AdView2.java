// Stand-in for the Google Mobile Ads debug-gesture view helper; no ads module runs here.
package app.adutil;

import android.content.Context;
import android.view.MotionEvent;

public final class AdView2 {
    public final Context context;
    public String adUnitId;
    public String sessionId;
    public String debugInfo;

    public AdView2(Context context) {
        this.context = context;
    }

    /** Debug gestures open no menu without the ads module. */
    public void handleTouchEvent(MotionEvent event) {
    }
}
