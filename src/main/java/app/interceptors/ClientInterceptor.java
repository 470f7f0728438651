/*
 * An OkHttp interceptor that passes the request on unchanged and logs its URL and the response
 * status through a shared Logger.
 */
package app.interceptors;

import app.logging.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptors of the app's HTTP clients. Kind 1 (API client): logs each call's URL and status.
 */
public final class ClientInterceptor implements Interceptor {
    public static final Logger LOG = new Logger(ClientInterceptor.class.getName());

    public final int kind;

    public ClientInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The call runs before the log line, so a failed call throws IOException out of intercept
        // and nothing is logged.
        Response response = chain.proceed(chain.request());
        LOG.info("intercept %s -> %d", chain.request().url(), response.code());
        return response;
    }
}
