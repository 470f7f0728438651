/*
 * Checked exception that carries the download result, the URL and a message, and joins them as
 * "result url: msg" to form the exception's own message.
 */
package com.valviza.unblock.free.accelerator.top.repository.exception;

import com.valviza.unblock.free.accelerator.top.net.HttpResultCallback.HttpDownloaderResult;

public class HttpResultException extends Exception {

    private final HttpDownloaderResult result;
    private final String url;
    private final String msg;

    public HttpResultException(HttpDownloaderResult result, String url, String msg) {
        super(result + " " + url + ": " + msg);
        this.result = result;
        this.url = url;
        this.msg = msg;
    }
}
