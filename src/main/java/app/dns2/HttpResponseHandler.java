/*
 * Turns native or HTTP status codes into a downloader result plus a message, and delivers one
 * response per handler. onResponse logs the details, reports the elapsed time to analytics and
 * calls back the pending task.
 */
package app.dns2;

import app.analytics.AnalyticsReporter;
import app.logging.Logger;
import app.ttl.Pair2;

import api.client.ResponseCallback;
import com.valviza.unblock.free.accelerator.top.net.HttpNativeCall.Status.ERROR_CODE;
import com.valviza.unblock.free.accelerator.top.net.HttpResultCallback.HttpDownloaderResult;

public final class HttpResponseHandler {
    public Logger logger;

    public ResponseCallback downloadTask;

    public boolean encrypt;

    public String url;

    public boolean finished;

    public long startTime;

    // Codes below the number of native error codes are native statuses; larger ones are HTTP or server codes
    public static Pair2 toResult(int code, String msg) {
        // Indexes into the enum's declaration order, so reordering the ERROR_CODE constants
        // changes which code means what.
        ERROR_CODE[] code2Idx = ERROR_CODE.values();
        HttpDownloaderResult result;
        // Negative codes map to eNone with the message unchanged.
        if (code < 0) {
            result = HttpDownloaderResult.eNone;
        } else if (code < code2Idx.length) {
            switch (code2Idx[code]) {
                case SUCCESS: result = HttpDownloaderResult.eSuccessful; break;
                // A connect failure is reported with the message rewritten to "404", and a
                // continuing connect timeout with "504".
                case ERR_CONNECT: result = HttpDownloaderResult.eNetworkFailure; msg = "404"; break;
                case ERR_CONNECT_TIMEOUT_CONTINUE: result = HttpDownloaderResult.eNetworkTimeOut; msg = "504"; break;
                case ERR_CONNECT_TIMEOUT: result = HttpDownloaderResult.eNetworkTimeOut; break;
                case ERR_PORT:
                case ERR_SOCKET:
                case ERR_REKEY_CONTINUE:
                case ERR_RESEND: result = HttpDownloaderResult.eNativeError; break;
                case ERR_SSL_HANDSHAKE: result = HttpDownloaderResult.eSSLHandshake; break;
                default: result = HttpDownloaderResult.eNone;
            }
        } else {
            // Every 2xx code is folded into 200, so 204 becomes eSuccessful. A code such as 404
            // falls through to eNone.
            if (code >= 200 && code < 300) {
                code = 200;
            }
            switch (code) {
                case 200: result = HttpDownloaderResult.eSuccessful; break;
                case 408:
                case 504: result = HttpDownloaderResult.eNetworkTimeOut; break;
                // Codes 20001 to 20003 are checked as they stand and map to the three
                // authentication results.
                case 20001: result = HttpDownloaderResult.eAuthenNeed; break;
                case 20002: result = HttpDownloaderResult.eAuthenInvalid; break;
                case 20003: result = HttpDownloaderResult.eAuthenInvalidUserid; break;
                default: result = HttpDownloaderResult.eNone;
            }
        }

        return new Pair2(result, msg);
    }

    /**
     * Synchronized, so concurrent responses are handled one at a time.
     */
    public synchronized void onResponse(int errCode, HttpDownloaderResult result, String requestUrl, String msg, String etag, HttpResultInfo extraInfo) {
        // extraInfo is read here without a null check, so callers pass HttpResultInfo.EMPTY when
        // they have nothing.
        logger.warn("onReponse url = %s, msg = %s, ip = %s, protocol = %s, x-server-addr = %s", requestUrl, msg, extraInfo.ip, extraInfo.protocol, extraInfo.serverAddr);

        // Assumes startTime was set when the request began. Otherwise the reported time is
        // measured from the epoch.
        long time = System.currentTimeMillis() - this.startTime;
        AnalyticsReporter.reportHttpResult(errCode, requestUrl, result, msg, etag, time, extraInfo);
        if (this.downloadTask != null) {
            this.downloadTask.onResult(result, requestUrl, msg);
            // Clearing the task means only the first response reaches the callback. Later ones are
            // still logged and reported.
            this.downloadTask = null;
        }
    }
}
