package app.dns2;

import okhttp3.K;
import okhttp3.x_2;

public final class DelegatingResponseBody extends K {
    public K delegate;
    public String contentTypeName;

    @Override public x_2 contentType() {
        return delegate.contentType();
    }
    @Override public long contentLength() {
        return delegate.contentLength();
    }

    @Override public okio.h_2 source() {
        return delegate.source();
    }
}
