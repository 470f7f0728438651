/*
 * Adds the common request headers first, then X-CVER when UrlUtils.isEmpty says cver is not empty.
 * Builder.header replaces any value with the same name, so this X-CVER wins over one set earlier.
 */
package app.ixmevia;

import android.content.Context;

import app.dns2.RequestHeaders;
import app.ttl.UrlUtils;
import okhttp3.Request;

/**
 * Headers of a statistics request: the app's common request headers, plus the version a cached
 * file was written under (cver) when it has one.
 */
public abstract class ReportHeaders {
    public static void applyNetHeader(Request.Builder builder, String cver, Context context) {
        RequestHeaders.prepareRequest(builder);
        if (!UrlUtils.isEmpty(cver)) {
            builder.header("X-CVER", cver);
        }
    }
}
