package app.net;

import okio.s_2;
import okio.v_2;

public final class ForwardingSink implements s_2 {
	public final s_2 delegate;

	public ForwardingSink(final s_2 delegate) {
		// A null delegate is rejected here, so every forwarded call has a target.
		if (delegate == null) throw new IllegalArgumentException("delegate == null");
		this.delegate = delegate;
	}

	@Override
	public final void close() {
		delegate.close();
	}

	@Override
	public final v_2 f() {
		return delegate.f();
	}

	@Override
	public final void flush() {
		delegate.flush();
	}

	@Override
	public final void j(final okio.f_2 buffer, final long byteCount) {
		delegate.j(buffer, byteCount);
	}

	@Override
	public final String toString() {
		// Includes the delegate, giving output such as "ForwardingSink(inner sink)".
		return ForwardingSink.class.getSimpleName() + "(" + delegate.toString() + ")";
	}
}
