/*
 * A RelativeLayout that builds an AdView2 with the given ad unit, session and debug values, and
 * lets that view see each touch passing through the layout unless touchesDisabled is set.
 */
package app.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.adutil.AdView2;

public final class InterceptingLayout extends RelativeLayout {
    public final AdView2 adView;
    public boolean touchesDisabled;

    public InterceptingLayout(Context context, String adUnitId, String sessionId, String debugInfo) {
        super(context);
        AdView2 view = new AdView2(context);
        view.adUnitId = adUnitId;
        this.adView = view;
        view.sessionId = sessionId;
        view.debugInfo = debugInfo;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.touchesDisabled) {
            this.adView.handleTouchEvent(ev);
        }
        // Always returns false, so the layout never takes over the gesture and child views still
        // receive it.
        return false;
    }
}
