/*
 * A single Action1 whose meaning depends on kind, chosen on every call. The target must have the
 * type that its kind casts to, or the cast throws ClassCastException.
 */
package app.actions;

import android.content.Context;

import app.events.ReduceFlowEvent;
import app.vpn.AdCallbacks;

import bus.RxBus;

import com.google.android.gms.ads.MobileAds;

import event.AdInitEvent;

import rx.functions.Action1;

/**
 * The ad bootstrap's Rx steps, by kind: 15 hands each ReduceFlowEvent to the AdCallbacks; 16
 * posts AdInitEvent once the SDK is up; 17 initializes the ad SDK (run on io).
 */
public final class RxActionWrapper implements Action1<Object> {
    private final Object target;
    private final int kind;

    public RxActionWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void call(Object value) {
        // Any kind other than 15 or 17, including 16, falls through to posting AdInitEvent and
        // ignores both the target and the value.
        if (kind == 15) {
            ((AdCallbacks) target).onReduceFlow((ReduceFlowEvent) value);
        } else if (kind == 17) {
            MobileAds.initialize((Context) target);
        } else {
            RxBus.getDefault().post(new AdInitEvent());
        }
    }
}
