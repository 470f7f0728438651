/*
 * Each onReduceFlow call ignores the event's contents and asks VpnAdBootstrap's ad controller to
 * load.
 */
package app.vpn;

import app.events.ReduceFlowEvent;

/** Ad work driven by the app's events. */
public enum AdCallbacks {
    DEFAULT;

    /** After each traffic report, keeps an interstitial loaded for the next connect. */
    public void onReduceFlow(ReduceFlowEvent event) {
        VpnAdBootstrap.getAdController().loadAd();
    }
}
