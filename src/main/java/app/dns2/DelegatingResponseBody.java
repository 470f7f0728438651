/*
 * Response body that forwards content type, length and source to another body. The delegate must
 * be set before any of these calls.
 */
package app.dns2;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class DelegatingResponseBody extends ResponseBody {
    public ResponseBody delegate;
    /**
     * None of the overridden methods read this field.
     */
    public String contentTypeName;

    @Override public MediaType contentType() {
        return delegate.contentType();
    }
    @Override public long contentLength() {
        return delegate.contentLength();
    }

    @Override public okio.BufferedSource source() {
        return delegate.source();
    }
}
