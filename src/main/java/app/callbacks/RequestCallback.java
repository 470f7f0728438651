/*
 * Passes an HTTP completion on to the HttpResponseHandler held as target.
 * HttpResponseHandler.toResult first maps the code and body to a result and to the body that is
 * passed on.
 */
package app.callbacks;

import app.dns2.HttpResponseHandler;
import app.dns2.HttpResultInfo;
import app.ttl.Pair2;

import com.valviza.unblock.free.accelerator.top.net.HttpResultCallback.HttpDownloaderResult;

/**
 * The end of an HTTP call. Kind 25: the code (a native status or an HTTP code) is turned into a
 * result and handed with the body to the request's HttpResponseHandler.
 */
public final class RequestCallback {
    public final Object target;
    public final int kind;

    public RequestCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onComplete(int code, String body, String etag, HttpResultInfo info) {
        // target is cast to HttpResponseHandler whatever the value of kind, so any other target
        // throws ClassCastException.
        HttpResponseHandler handler = (HttpResponseHandler) target;
        Pair2 result = HttpResponseHandler.toResult(code, body);
        // The handler's own url is used, and the etag and info are passed through unchanged.
        handler.onResponse(code, (HttpDownloaderResult) result.first, handler.url, (String) result.second, etag, info);
    }
}
