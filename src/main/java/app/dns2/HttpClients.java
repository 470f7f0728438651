/*
 * Keeps two lazily built OkHttp clients that share TLS setup and differ only in timeouts. The
 * execute methods run a call synchronously through the Firebase Performance wrapper and never
 * throw: any failure is logged and turned into a synthetic response.
 */
package app.dns2;

import app.logging.Logger;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpClients {
	public static final Logger LOG = new Logger(HttpClients.class.getName());

	public static OkHttpClient shortClient;
	public static OkHttpClient longClient;

	/**
	 * The short profile uses 30 s for connect, read and write. The long profile uses 60 s to
	 * connect and 120 s to read and write.
	 */
	public static OkHttpClient.Builder buildClient(boolean useLongTimeout) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The socket factory comes from a context started with default trust, and it is paired
        // with the platform's default trust manager.
        SSLSocketFactory sslSocketFactory = TlsSupport.createSocketFactory();
        builder.sslSocketFactory(sslSocketFactory, TlsSupport.trustManager());

        long time = useLongTimeout ? 60 : 30;
		TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(time, unit);
        builder.readTimeout(useLongTimeout ? 120 : 30, unit);
        builder.writeTimeout(useLongTimeout ? 120 : 30, unit);

		return builder;
	}

	public static Response execute(Request request) {
		try {
			OkHttpClient shortClient;
			// The first caller builds the client under the class lock, and later callers reuse it.
			// Both clients share this one lock.
			synchronized (HttpClients.class) {
				if (HttpClients.shortClient == null) {
					OkHttpClient.Builder builder = buildClient(false);
					HttpClients.shortClient = builder.build();
				}
				shortClient = HttpClients.shortClient;
			}
			return FirebasePerfOkHttpClient.execute(shortClient.newCall(request));
		} catch (final Exception e) {
			LOG.dump(e);
			// Code 600 marks a local failure. The message is the string "null" when the exception
			// has none, so callers must check the code, since nothing is thrown.
			Response.Builder response = new Response.Builder();
			response.request(request);
			response.protocol(Protocol.HTTP_1_0);
			response.message(String.valueOf(e.getMessage()));
			response.code(600);
			return response.build();
		}
	}

	/**
	 * Works like execute, but uses the long-timeout client, which is built separately on first
	 * use.
	 */
	public static Response executeLong(Request request) {
		try {
			OkHttpClient longClient;
			synchronized (HttpClients.class) {
				if (HttpClients.longClient == null) {
					OkHttpClient.Builder builder = buildClient(true);
					HttpClients.longClient = builder.build();
				}
				longClient = HttpClients.longClient;
			}
			return FirebasePerfOkHttpClient.execute(longClient.newCall(request));
		} catch (final Exception e) {
			LOG.dump(e);
			Response.Builder response = new Response.Builder();
			response.request(request);
			response.protocol(Protocol.HTTP_1_0);
			response.message(String.valueOf(e.getMessage()));
			response.code(600);
			return response.build();
		}
	}
}
