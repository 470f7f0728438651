/*
 * Runs a real proxy core on a free local port and sends one 5000-byte response through it from a
 * loopback HTTP server. It then runs the monitor task twice and checks that the day entry stored
 * in MMKV recorded more than the body's size. The stored entry is cleared first, so the total
 * comes only from this request.
 */
package app.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dns.AppSettings;

import com.belvetec.ang.AngApplication;
import com.belvetec.ang.service.V2RayServiceManager;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AngApplication.class)
public class MonitorTaskTest {
    @Test
    public void trafficThroughTheCoreIsRecordedInTheDaysEntry() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AppSettings.getSettingMmkv().remove("traffic_day_entry");
        // Port 0 lets the system pick a free port; the real port is read from getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[5000];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int proxyPort;
        // Opening and closing a socket on port 0 yields a free port number to hand to the core.
        try (ServerSocket probe = new ServerSocket(0)) {
            proxyPort = probe.getLocalPort();
        }
        V2RayServiceManager.INSTANCE.getCoreController().runLoop("{}", proxyPort);
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxyPort))).build();
            try (Response response = client.newCall(new Request.Builder()
                    .url("http://localhost:" + server.getAddress().getPort() + "/x").build()).execute()) {
                assertEquals(5000, response.body().bytes().length);
            }
            TrafficMonitor monitor = new TrafficMonitor();
            monitor.enabled = true;
            new MonitorTask(monitor, 0).run();
            new MonitorTask(monitor, 1).run();
            long recorded = 0;
            for (long bytes : TrafficDayHelper.getDayEntry().getLocalUseFlow().values()) {
                recorded += bytes;
            }
            // The bound is the body alone. Request and response headers also pass through the
            // proxy, which lets the total exceed it.
            assertTrue("recorded " + recorded, recorded > 5000);
        } finally {
            // The core and server are stopped in finally, so a failed assertion leaves nothing
            // listening on the ports.
            V2RayServiceManager.stopV2Ray();
            server.stop(0);
        }
    }
}
