/*
 * Completes one asynchronous GET for the RequestCallback it wraps. onFailure maps the IOException
 * to an ERROR_CODE ordinal and passes an empty body. onResponse reads the whole body, inflates it
 * when X-ENC is G and decodes it as UTF-8. It decrypts the text when an AES-KEY header is present,
 * then reports the HTTP code, the body and the ETag. Any decoding failure is reported as
 * ERR_RESEND in place of the HTTP code.
 */
package com.valviza.unblock.free.accelerator.top.about;

import app.callbacks.RequestCallback;
import app.dns2.HttpResultInfo;
import app.dns2.RequestHeaders;

import com.accelerator.ToolKit;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.net.HttpNativeCall.Status.ERROR_CODE;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback of an API GET: reads the reply (inflated when X-ENC is G, decrypted with the
 * key wrapped in its AES-KEY header) and completes the request callback with its code and body.
 */
public final class AsyncGetCallback implements Callback {
    public final RequestHeaders manager;
    public final String url;
    public final RequestCallback callback;

    public AsyncGetCallback(RequestHeaders manager, String url, RequestCallback callback) {
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        RequestHeaders.log.warn("doGetAsynchronous onFailure url = %s, %s", url, e.toString());
        // Timeouts are tested before SSL errors, and any other IOException counts as a socket
        // error. The chosen ordinal is passed where onComplete otherwise receives the HTTP status.
        ERROR_CODE code = e instanceof SocketTimeoutException ? ERROR_CODE.ERR_CONNECT_TIMEOUT
                : e instanceof SSLException ? ERROR_CODE.ERR_SSL_HANDSHAKE : ERROR_CODE.ERR_SOCKET;
        callback.onComplete(code.ordinal(), String.valueOf(e.getMessage()), "", HttpResultInfo.EMPTY);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A missing body is read as empty bytes. These inflate to nothing and decode to an empty
        // string.
        byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
        String body;
        try {
            if ("G".equalsIgnoreCase(response.header("X-ENC"))) {
                bytes = inflate(bytes);
            }
            body = new String(bytes, StandardCharsets.UTF_8);
            String wrapped = response.header("AES-KEY");
            if (wrapped != null && !wrapped.isEmpty()) {
                ToolKit kit = ToolKit.getInstance(AcceleratorApplication.instance);
                body = kit.decrypt(body, kit.decryptKey(wrapped));
            }
        } catch (Exception e) {
            RequestHeaders.log.error(e, "doGetAsynchronous decode");
            // A null body marks the failure for the branch below. The response headers are still
            // passed on in info.
            body = null;
        }
        HttpResultInfo info = HttpResultInfo.fromResponse(null, response);
        if (body == null) {
            callback.onComplete(ERROR_CODE.ERR_RESEND.ordinal(), "reply can't be read", "", info);
        } else {
            callback.onComplete(response.code(), body, String.valueOf(response.header("ETag", "")), info);
        }
        response.close();
    }

    static byte[] inflate(byte[] data) throws Exception {
        // The default Inflater expects zlib-wrapped data.
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            // Zero output while the input is used up, or while a dictionary is needed, means the
            // stream cannot go further. Breaking here stops an endless loop and returns what was
            // inflated so far.
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
