/*
 * An Okio sink that passes every write, flush, timeout and close call unchanged to the wrapped
 * sink. It rejects a null delegate when constructed.
 */
package app.net;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class ForwardingSink implements Sink {
	public final Sink delegate;

	public ForwardingSink(final Sink delegate) {
		// Failing here means no later call can reach a null delegate.
		if (delegate == null) throw new IllegalArgumentException("delegate == null");
		this.delegate = delegate;
	}

	@Override
	public final void close() throws IOException {
		delegate.close();
	}

	@Override
	public final Timeout timeout() {
		return delegate.timeout();
	}

	@Override
	public final void flush() throws IOException {
		delegate.flush();
	}

	@Override
	public final void write(final Buffer buffer, final long byteCount) throws IOException {
		delegate.write(buffer, byteCount);
	}

	@Override
	public final String toString() {
		// For example, a delegate that prints as "buffer" gives "ForwardingSink(buffer)".
		return ForwardingSink.class.getSimpleName() + "(" + delegate.toString() + ")";
	}
}
