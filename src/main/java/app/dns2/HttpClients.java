package app.dns2;

import app.logging.Logger;
import app.util.TimeoutHelper;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.A_2;
import okhttp3.B_2;
import okhttp3.D_2;
import okhttp3.E_2;
import okhttp3.H_2;
import okhttp3.I_2;
import okhttp3.Protocol;

public abstract class HttpClients {
	public static final Logger LOG = new Logger(HttpClients.class.getName());

	public static B_2 shortClient;
	public static B_2 longClient;

	public static A_2 buildClient(boolean useLongTimeout) {
		A_2 builder = new A_2();

        SSLSocketFactory sslSocketFactory = TlsSupport.createSocketFactory();
        builder.a(sslSocketFactory);

        long time = useLongTimeout ? 60 : 30;
		TimeUnit unit = TimeUnit.SECONDS;
        builder.v = TimeoutHelper.durationMillis(time, unit);
        builder.w = TimeoutHelper.durationMillis(useLongTimeout ? 120 : 30, unit);
        builder.x = TimeoutHelper.durationMillis(useLongTimeout ? 120 : 30, unit);

		return builder;
	}

	public static I_2 execute(E_2 request) {
		try {
			B_2 shortClient;
			synchronized (HttpClients.class) {
				if (HttpClients.shortClient == null) {
					A_2 builder = buildClient(false);
					HttpClients.shortClient = new B_2(builder);
				}
				shortClient = HttpClients.shortClient;
			}
			return FirebasePerfOkHttpClient.execute(D_2.e(shortClient, request));
		} catch (final Exception e) {
			LOG.dump(e);
			H_2 response = new H_2();
			response.a = request;
			response.b = Protocol.HTTP_1_0;
			response.d = e.getMessage();
			response.c = 600;
			return response.a();
		}
	}

	public static I_2 executeLong(E_2 request) {
		try {
			B_2 longClient;
			synchronized (HttpClients.class) {
				if (HttpClients.longClient == null) {
					A_2 builder = buildClient(true);
					HttpClients.longClient = new B_2(builder);
				}
				longClient = HttpClients.longClient;
			}
			return FirebasePerfOkHttpClient.execute(D_2.e(longClient, request));
		} catch (final Exception e) {
			LOG.dump(e);
			H_2 response = new H_2();
			response.a = request;
			response.b = Protocol.HTTP_1_0;
			response.d = e.getMessage();
			response.c = 600;
			return response.a();
		}
	}
}
