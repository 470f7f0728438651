/*
 * Runs HttpClients against a local server: a live endpoint must pass its status and body through,
 * and a refused connection must come back as a response with code 600 rather than an exception.
 */
package app.dns2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpClientsTest {
    @Test
    public void executeReturnsTheServersReply() throws Exception {
        // Binds to loopback on a system-chosen port with the default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            // Declares the exact body length, 2 bytes for ok, before writing the body; close ends
            // the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/report";
            Response response = HttpClients.execute(new Request.Builder().url(url).build());
            assertEquals(200, response.code());
            assertEquals("ok", response.body().string());
        } finally {
            // Stops at once, with no wait for open exchanges, even if an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void aFailedCallBecomesA600Reply() throws Exception {
        int port;
        // Takes a free loopback port and closes it, so the request to it finds nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        Response response = HttpClients.executeLong(new Request.Builder().url("http://localhost:" + port + "/x").build());
        assertEquals(600, response.code());
    }
}
