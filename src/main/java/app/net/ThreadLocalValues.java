package app.net;


import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

// Per-thread value chosen by kind: 0 an HTTP date format, 1 a Random, 2 a 16 KiB buffer, otherwise 0L.
public final class ThreadLocalValues extends ThreadLocal {
	public final int kind;

	public ThreadLocalValues(final int value) {
		this.kind = value;
	}

	@Override
	public final Object initialValue() {
		switch (kind) {
			case 0: {
				// Locale.US keeps day and month names English on any device. Non-lenient parsing
				// rejects out-of-range fields such as day 32.
				final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
				format.setLenient(false);
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				return format;
			}
			case 1: {
				return new Random();
			}
			case 2: {
				return ByteBuffer.allocate(16384);
			}
			default: {
				return 0L;
			}
		}
	}
}
