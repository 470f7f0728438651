/*
 * Immutable summary of one HTTP exchange, with remote IP, protocol, server address header, request
 * id, whether a token was sent, and status code. Missing values are stored as the string "null".
 */
package app.dns2;

import app.ttl.UrlUtils;

import okhttp3.Request;
import okhttp3.Response;

public final class HttpResultInfo {
	/**
	 * Returned when reading a response fails. Its status code is -1.
	 */
	public static final HttpResultInfo EMPTY = new HttpResultInfo("null", "unknown", "null", "null", false, -1);

	public final String ip;
	public final String protocol;
	public final String serverAddr;
	public final String requestId;
	public final boolean hasToken;
	public final int statusCode;


	public HttpResultInfo(final String ip, final String protocol, final String serverAddr, final String requestId, final boolean hasToken, final int statusCode) {
		this.ip = ip;
		this.protocol = protocol;
		this.serverAddr = serverAddr;
		this.requestId = requestId;
		this.hasToken = hasToken;
		this.statusCode = statusCode;
	}

	public static HttpResultInfo fromResponse(String ip, Response response)
	{
		// The request id and token headers are read from the request, while the server address and
		// status come from the response.
		Request request = response.request();
		try {
			String protocol = response.protocol().toString();
			// "null" is the default when the header is absent.
			String serverAddr = response.header("x-server-addr", "null");
			String requestId = request.header("X-REQID");
			String token = request.header("X-TOKEN");
			// The token's value is not kept, only whether it was present.
			boolean hasToken = !UrlUtils.isEmpty(token);

			if (ip == null) {
				ip = "null";
			}
			if (protocol == null) {
				protocol = "null";
			}
			if (serverAddr == null) {
				serverAddr = "null";
			}
			if (requestId == null) {
				requestId = "null";
			}

			return new HttpResultInfo(ip, protocol, serverAddr, requestId, hasToken, response.code());

        } catch (Exception e){
			// Any exception is logged, and the method falls back to EMPTY.
			NetLog.LOG.dump(e);
		}

		return EMPTY;
    }
}
