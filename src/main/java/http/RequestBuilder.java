package http;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds an OkHttp request (kind 6). Headers are collected in the public headers builder so that
 * header helpers can add and remove them before build().
 */
public final class RequestBuilder {
    public final int kind;
    public final Headers.Builder headers = new Headers.Builder();
    private final Request.Builder request = new Request.Builder();

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public RequestBuilder url(String url) {
        request.url(url);
        return this;
    }

    public RequestBuilder url(HttpUrl url) {
        request.url(url);
        return this;
    }

    public RequestBuilder method(String method, RequestBody body) {
        request.method(method, body);
        return this;
    }

    public <T> RequestBuilder tag(Class<? super T> type, T tag) {
        request.tag(type, tag);
        return this;
    }

    public RequestBuilder removeHeader(String name) {
        headers.removeAll(name);
        return this;
    }

    public Request build() {
        return request.headers(headers.build()).build();
    }
}
