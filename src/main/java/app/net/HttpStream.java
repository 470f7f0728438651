package app.net;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.E_2;
import okhttp3.H_2;
import okhttp3.I_2;
import okhttp3.internal.http2.StreamResetException;

import okio.s_2;

/**
 * An HTTP stream for a single exchange.
 */
public interface HttpStream {

	s_2 createRequestBody(E_2 request, long contentLength);

	void finishRequest();

	void flushRequest();

	/**
	 * Failures surface as a ProtocolException, or as a StreamResetException when the stream was
	 * reset.
	 */
	H_2 readResponseHeaders(boolean interimResponse) throws ProtocolException, StreamResetException;

	void writeRequestHeaders(E_2 request) throws IOException;

	ResponseSource openResponseBody(I_2 response);

	void cancel();
}
