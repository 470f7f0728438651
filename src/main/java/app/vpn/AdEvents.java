/*
 * Both public methods call report and differ only in the event key passed on to EventReporter.
 */
package app.vpn;

import app.report.EventReporter;

import com.alibaba.fastjson.JSONObject;

/** Reports the full-screen ads' load and show outcomes (time taken, event, message, error code). */
public final class AdEvents {
    public static void interstitial(long elapsed, String event, String message, int code) {
        report("ad_interstitial", elapsed, event, message, code);
    }

    public static void splash(long elapsed, String event, String message, int code) {
        report("ad_app_open", elapsed, event, message, code);
    }

    private static void report(String key, long elapsed, String event, String message, int code) {
        // Every call sends all four fields under fixed key names; elapsed passes through
        // unchanged, in whatever unit the caller measured.
        JSONObject json = new JSONObject();
        json.put("event", event);
        json.put("elapsed", elapsed);
        json.put("message", message);
        json.put("code", code);
        EventReporter.report(key, json);
    }
}
