/*
 * Names the outcomes of a network request in one enum of eighteen constants, nested in
 * HttpResultCallback. Counting from the top, eNone has ordinal 0, eSuccessful 1, eNetworkTimeOut
 * 13 and eNetworkNotAvailable 17.
 */
package com.valviza.unblock.free.accelerator.top.net;

/**
 * 网络请求结果：成功或者失败原因
 */
public final class HttpResultCallback {
public enum HttpDownloaderResult {
    /**
     * Each constant names one request outcome. Declaration order sets ordinal(), so reordering
     * changes any ordinal-based use.
     */
    eNone,
    eSuccessful,
    eReadError,
    eWriterError,
    eUrlIllegal,
    eOpenUrlError,
    eUploadError,
    eDownloadError,
    eAuthenNeed,
    eAuthenInvalid,
    eNetworkFailure,
    eAuthenInvalidUserid,
    eNativeError,
    eNetworkTimeOut,
    eLoginInvalid,
    eSSLHandshake,
    ErrorUserCancel,
    eNetworkNotAvailable,
    ;

    /**
     * The empty constructor takes no data, so a constant carries only its name and ordinal.
     */
    HttpDownloaderResult() {
    }
}
}
