/*
 * Interface for one HTTP request and response exchange. Its methods cover writing the request
 * headers and body, flushing and finishing the request, reading the response headers and opening
 * the response body, and cancelling. readResponseHeaders declares ProtocolException and
 * StreamResetException.
 */
package app.net;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import okio.Sink;
import okio.Source;

/**
 * An HTTP stream for a single exchange.
 */
public interface HttpStream {

	Sink createRequestBody(Request request, long contentLength);

	void finishRequest();

	void flushRequest();

	Response.Builder readResponseHeaders(boolean interimResponse) throws ProtocolException, StreamResetException;

	void writeRequestHeaders(Request request) throws IOException;

	Source openResponseBody(Response response);

	void cancel();
}
