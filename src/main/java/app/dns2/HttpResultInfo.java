package app.dns2;

import app.ttl.UrlUtils;

import okhttp3.E_2;
import okhttp3.I_2;

public final class HttpResultInfo {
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

	public static HttpResultInfo fromResponse(String ip, I_2 response)
	{
		E_2 request = response.c;
		try {
			String protocol = response.v.toString();
			String serverAddr = response.a("x-server-addr", "null");
			String requestId = request.c.c("X-REQID");
			String token = request.c.c("X-TOKEN");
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

			return new HttpResultInfo(ip, protocol, serverAddr, requestId, hasToken, response.w);

        } catch (Exception e){
			NetLogger.LOG.dump(e);
		}

		return EMPTY;
    }
}
