/*
 * Starts a stub server over an empty temp folder and sends it two VIP logins, one with the right
 * password and one with a wrong one. The login helper signs the parameter with MD5 and encrypts it
 * under a fresh random key, which travels wrapped in a header. It connects over TLS, trusting only
 * the store the server left in that folder. The reply is zlib-compressed cipher text, and its key
 * comes back wrapped in the AES-KEY response header.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accelerator.ToolKit.Scheme;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.zip.InflaterInputStream;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.junit.Test;

/** One API round trip through the ToolKit scheme: a signed, encrypted VIP login and its encrypted reply. */
public class StubServerTest {

    @Test
    public void vipLoginChecksTheAccountAndIssuesAToken() throws Exception {
        Path dir = Files.createTempDirectory("stub-server");
        StubServer server = StubServer.start(Paths.get("stubs/server/data"), dir, 0);
        try {
            JsonObject ok = login(server, dir, "{\"userId\":\"vip1001\",\"password\":\"open-sesame\"}");
            // retCode 1000 is success with a 32-character token; the wrong password gets 2001.
            assertEquals(1000, ok.get("retCode").getAsInt());
            assertEquals(32, ok.getAsJsonObject("result").get("vipToken").getAsString().length());
            assertEquals(2001, login(server, dir, "{\"userId\":\"vip1001\",\"password\":\"guess\"}").get("retCode").getAsInt());
        } finally {
            server.stop();
        }
    }

    private static JsonObject login(StubServer server, Path dir, String parameter) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis());
        // The signed string is package name, timestamp, encoded parameter and sign key, joined
        // with no separators. URLEncoder leaves '*' bare, so it is encoded by hand, and one
        // differing byte changes the whole MD5.
        String signed = "com.valviza.unblock.free.accelerator.top" + ts
                + URLEncoder.encode(parameter, "UTF-8").replace("*", "%2A") + Scheme.SIGN_KEY;
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) {
            // %02x prints a byte's unsigned value, so -1 becomes ff and the 16 digest bytes make
            // 32 hex characters.
            sign.append(String.format("%02x", b));
        }
        // This gives 32 hex characters, so Scheme's aesKey keeps all 32 bytes and the parameter is
        // encrypted with AES-256.
        String key = UUID.randomUUID().toString().replace("-", "");
        URL url = new URL("https://127.0.0.1:" + server.port + "/topvpn/vip/login.htm?parameter="
                + URLEncoder.encode(Scheme.encrypt(parameter, key), "UTF-8"));
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("truststore.p12"))) {
            trust.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        conn.setSSLSocketFactory(tls.getSocketFactory());
        conn.setRequestProperty("x-ts", ts);
        conn.setRequestProperty("x-key", sign.toString());
        conn.setRequestProperty("AES-KEY", Scheme.wrap(key));
        // Reading a header sends the request, so x-ts, x-key and AES-KEY must be set before this.
        assertEquals("G", conn.getHeaderField("X-ENC"));
        String body;
        try (InputStream in = new InflaterInputStream(conn.getInputStream())) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(!body.startsWith("{"));
        return JsonParser.parseString(Scheme.decrypt(body, Scheme.unwrap(conn.getHeaderField("AES-KEY")))).getAsJsonObject();
    }
}
