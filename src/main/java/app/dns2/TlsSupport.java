package app.dns2;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.TlsVersion;
import okhttp3.l_2;
import okhttp3.m_2;

import app.util.TimeoutHelper;

public abstract class TlsSupport {
	public static final List<m_2> TLS_SPECS;

	static {
		l_2 builder = new l_2(m_2.f);
		builder.e(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
		builder.b(okhttp3.i_2.m, okhttp3.i_2.o, okhttp3.i_2.n, okhttp3.i_2.p, okhttp3.i_2.r, okhttp3.i_2.q, okhttp3.i_2.k, okhttp3.i_2.l, okhttp3.i_2.g, okhttp3.i_2.h,
				okhttp3.i_2.e, okhttp3.i_2.f, okhttp3.i_2.d, okhttp3.i_2.i, okhttp3.i_2.j);
		builder.c();
		TLS_SPECS = TimeoutHelper.listOf(new m_2[]{new m_2(builder), m_2.g});
	}

    public static SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return sslSocketFactory;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }
}
