/*
 * Gives the foreground trace event count flag its cache key; all other behaviour comes from
 * ConfigFlag.
 */
package app.perf.config;

import app.perf.flags.ConfigFlag;

public final class TraceEventCountForeground extends ConfigFlag {

    public static TraceEventCountForeground instance;

    @Override
    public final String getCacheKey() {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }
}
