/*
 * Gives the background trace event count flag its cache key; all other behaviour comes from
 * ConfigFlag.
 */
package app.perf.config;

import app.perf.flags.ConfigFlag;

public final class TraceEventCountBackground extends ConfigFlag {

    public static TraceEventCountBackground instance;

    @Override
    public final String getCacheKey() {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }
}
