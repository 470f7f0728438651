// Stand-in for the servers the app talks to (the API, the stats hosts, the web pages and the update
// download): one HTTPS program on loopback that answers from its data files (stubs/server/data) and
// speaks the API protocol with the ToolKit stand-in's scheme (com.accelerator.ToolKit.Scheme).
package server;

import com.accelerator.ToolKit.Scheme;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Run: {@code java -cp target/classes:<gson jar> server.StubServer [--port N] [--data DIR] [--dir RUNDIR]}.
 * It writes into RUNDIR the port, a hosts file for -Djdk.net.hosts.file, its certificate's key store
 * and a trust store (password "changeit"), its state (users, tokens, flows) and the reports it gets.
 */
public class StubServer {
    static final String PASSWORD = "changeit";
    private final Path data;
    private final Path dir;
    private final JsonObject settings;
    private final JsonObject state;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final AtomicInteger reports = new AtomicInteger();
    private HttpsServer http;
    public int port;
    private HttpsServer https443;

    private StubServer(Path data, Path dir) throws IOException {
        this.data = data;
        this.dir = dir;
        settings = read("settings.json").getAsJsonObject();
        Path saved = dir.resolve("state.json");
        state = Files.exists(saved) ? JsonParser.parseString(Files.readString(saved)).getAsJsonObject() : new JsonObject();
        for (String part : new String[]{"users", "vipTokens", "vipFlow", "sessions"}) {
            if (!state.has(part)) state.add(part, new JsonObject());
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new LinkedHashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i], args[i + 1]);
        StubServer server = start(Paths.get(opts.getOrDefault("--data", "stubs/server/data")),
                Paths.get(opts.getOrDefault("--dir", "target/stub-server")), Integer.parseInt(opts.getOrDefault("--port", "0")));
        System.out.println("stub server on 127.0.0.1:" + server.port + ", hosts file and trust store in " + server.dir);
    }

    public static StubServer start(Path data, Path dir, int port) throws Exception {
        Files.createDirectories(dir.resolve("stats"));
        StubServer server = new StubServer(data, dir);
        List<String> hosts = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("hosts.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) hosts.add(line.trim());
        }
        server.http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.http.setHttpsConfigurator(new HttpsConfigurator(server.tls(hosts)));
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        server.port = server.http.getAddress().getPort();
        // The stats hosts' URLs name no port: they are also answered on 443 where this machine lets
        // the run bind it.
        try {
            server.https443 = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
            server.https443.setHttpsConfigurator(server.http.getHttpsConfigurator());
            server.https443.createContext("/", server::handle);
            server.https443.setExecutor(Executors.newCachedThreadPool());
            server.https443.start();
        } catch (IOException e) {
            server.https443 = null;
            System.out.println("stub server: port 443 not available (" + e.getMessage() + "), the stats hosts can't be reached");
        }
        StringBuilder hostsFile = new StringBuilder("127.0.0.1 localhost\n");
        for (String host : hosts) hostsFile.append("127.0.0.1 ").append(host).append('\n');
        Files.writeString(dir.resolve("hosts"), hostsFile);
        Files.writeString(dir.resolve("port"), String.valueOf(server.port));
        return server;
    }

    public void stop() {
        http.stop(0);
        if (https443 != null) https443.stop(0);
    }

    /** A key store with a certificate for every host name (made once by keytool), and its trust store. */
    private SSLContext tls(List<String> hosts) throws Exception {
        Path keys = dir.resolve("server.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1,dns:localhost");
        for (String host : hosts) san.append(",dns:").append(host);
        Path sanFile = dir.resolve("server.san");
        if (!Files.exists(keys) || !Files.exists(sanFile) || !Files.readString(sanFile).equals(san.toString())) {
            Files.deleteIfExists(keys);
            Files.deleteIfExists(dir.resolve("truststore.p12"));
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub-server", "-ext", san.toString(), "-keystore", keys.toString(), "-storetype", "PKCS12");
            keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", keys.toString(), "-file", dir.resolve("server.crt").toString());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", dir.resolve("server.crt").toString(),
                    "-keystore", dir.resolve("truststore.p12").toString(), "-storetype", "PKCS12");
            Files.writeString(sanFile, san);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(List.of(args));
        cmd.addAll(List.of("-storepass", PASSWORD));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/topvpn/")) api(ex, path);
            else if (path.equals("/livestatistics")) stats(ex);
            else if (path.equals("/check") || path.equals("/ping")) send(ex, 200, "text/plain", bytes("ok"), null);
            else if (path.startsWith("/download/")) download(ex, path.substring(10));
            else if (path.startsWith("/aboutme/") || path.startsWith("/pages/")) page(ex, path.substring(path.lastIndexOf('/') + 1));
            else send(ex, 404, "text/plain", bytes("not found"), null);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", bytes(String.valueOf(e)), null);
        } finally {
            ex.close();
        }
    }

    // ---- the API ----

    private void api(HttpExchange ex, String path) throws Exception {
        Headers h = ex.getRequestHeaders();
        String raw = ex.getRequestURI().getRawQuery();
        String wrapped = h.getFirst("AES-KEY");
        String plainQuery = raw == null ? "" : raw;
        if (wrapped != null) {
            String cipher = pairs(plainQuery).get("parameter");
            plainQuery = cipher == null ? "" : "parameter=" + Scheme.decrypt(cipher, Scheme.unwrap(wrapped));
        }
        Map<String, String> params = params(plainQuery);
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", 1000);
        reply.addProperty("retMsg", "success");
        if (!signed(h, plainQuery)) {
            fail(reply, 20002, "sign error");
        } else {
            JsonElement result = answer(path.substring(7), h, params, host(ex), reply);
            if (result != null) reply.add("result", result);
        }
        String json = reply.toString();
        if (wrapped == null) {
            send(ex, 200, "application/json", bytes(json), null);
            return;
        }
        // the reply is encrypted with a fresh key sent wrapped in AES-KEY, then deflated (X-ENC: G)
        String key = UUID.randomUUID().toString().replace("-", "");
        Headers out = new Headers();
        out.add("AES-KEY", Scheme.wrap(key));
        out.add("X-ENC", "G");
        send(ex, 200, "text/plain", deflate(bytes(Scheme.encrypt(json, key))), out);
    }

    private JsonElement answer(String endpoint, Headers h, Map<String, String> params, String self, JsonObject reply) throws Exception {
        switch (endpoint) {
            case "/auth/getUserIDAndToken.htm": return userToken(h);
            case "/conf/getAllConfig.htm": return read("config.json", self);
            case "/whconf/getApiDomainAndAppInfo.htm": return read("domains.json", self);
            case "/wehappy/getLinkInfoList.htm": return links("links.json", params.getOrDefault("sessionId", params.get("parameter")), self);
            case "/link/getTestLinkInfoList.htm": return links("testlinks.json", null, self);
            case "/whconf/getAdmobConfig.htm": return read("admob.json", self);
            case "/conf/getUserGlobalProxyModeFlag.htm": return read("proxymode.json", self);
            case "/conf/getAndroidUpdateConfig.htm": return update(self);
            case "/tgconf/getTgAdConfig.htm": return read("tgad.json", self);
            case "/vip/login.htm": return login(params, reply);
            case "/vip/queryStatus.htm": return vipStatus(h, reply);
            case "/userflow/reduceFlow.htm": return reduceFlow(h, params, self, reply);
            case "/limit/speed.htm": return speed(h, self, reply);
            case "/conf/getReportDomainList.htm": return read("reportdomains.json", self);
            case "/announcement/list.htm": return read("announcements.json", self);
            default:
                fail(reply, 404, "no such api");
                return null;
        }
    }

    /**
     * A device (X-MID, else X-ANDROID-ID) keeps its user id; its token is renewed when it expires. Its
     * isForbidden is the one users.json gives that user id, else 0.
     */
    private synchronized JsonElement userToken(Headers h) throws IOException {
        String device = h.getFirst("X-MID") != null ? h.getFirst("X-MID") : h.getFirst("X-ANDROID-ID");
        if (device == null || device.isEmpty()) device = UUID.randomUUID().toString();
        JsonObject users = state.getAsJsonObject("users");
        JsonObject user = users.getAsJsonObject(device);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userID", 10000 + users.size() + 1);
            users.add(device, user);
        }
        long now = System.currentTimeMillis();
        if (!user.has("expireTime") || user.get("expireTime").getAsLong() < now) {
            user.addProperty("tokenID", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("expireTime", now + settings.get("tokenHours").getAsLong() * 3600_000L);
        }
        save();
        JsonObject result = new JsonObject();
        result.add("tokenID", user.get("tokenID"));
        result.add("userID", user.get("userID"));
        result.add("expireTime", user.get("expireTime"));
        result.addProperty("isForbidden", 0);
        for (JsonElement e : read("users.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("userID").equals(user.get("userID"))) result.add("isForbidden", e.getAsJsonObject().get("isForbidden"));
        }
        result.addProperty("checkEnv", 0);
        return result;
    }

    /** The server list, each server's check and ping URLs pointing at this program. */
    private synchronized JsonElement links(String file, String sessionId, String self) throws IOException {
        JsonArray list = read(file, self).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject link = e.getAsJsonObject();
            String host = "check.example.com" + portSuffix(self);
            link.addProperty("checkUrl", "https://" + host + "/check?id=" + link.get("resourceID").getAsInt());
            link.addProperty("pingUrl", "https://" + host + "/ping");
            link.addProperty("checkDomainIP", "");
        }
        if (sessionId != null && !sessionId.isEmpty()) {
            state.getAsJsonObject("sessions").addProperty(sessionId, System.currentTimeMillis());
            save();
        }
        return list;
    }

    private JsonElement update(String self) throws Exception {
        JsonObject result = read("update.json", self).getAsJsonObject();
        String name = settings.get("updateFile").getAsString();
        byte[] apk = Files.readAllBytes(data.resolve(name));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02x", b));
        result.addProperty("updateUrl", "https://" + self + "/download/" + name);
        result.addProperty("updateFileSign", md5.toString());
        result.addProperty("updateFileSize", apk.length);
        return result;
    }

    /** Checks the account in accounts.json and issues a VIP token for it. */
    private synchronized JsonElement login(Map<String, String> params, JsonObject reply) throws IOException {
        JsonObject account = account(params.get("userId"));
        if (account == null || !account.get("password").getAsString().equals(params.get("password"))) {
            fail(reply, 2001, "wrong account or password");
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.getAsJsonObject("vipTokens").addProperty(token, params.get("userId"));
        save();
        JsonObject result = new JsonObject();
        result.addProperty("vipToken", token);
        result.addProperty("userId", params.get("userId"));
        return result;
    }

    /** The VIP state of the account behind X-VIP-TOKEN: active while unexpired. */
    private synchronized JsonElement vipStatus(Headers h, JsonObject reply) {
        JsonObject account = vipAccount(h);
        if (account == null) {
            fail(reply, 20001, "vip token invalid");
            return null;
        }
        JsonObject result = new JsonObject();
        boolean active = account.get("vipStatus").getAsInt() == 1 && account.get("expireTime").getAsLong() > System.currentTimeMillis();
        result.addProperty("vipStatus", active ? 1 : 0);
        result.addProperty("lastFlow", vipFlow(account).get("lastFlow").getAsLong());
        result.add("expireTime", account.get("expireTime"));
        return result;
    }

    /**
     * Lowers the remaining flow by the used flow, once per reduceFlowTime: a VIP account's own flow,
     * else the user's (X-TOKEN) daily allowance, which starts again each day.
     */
    private synchronized JsonElement reduceFlow(Headers h, Map<String, String> params, String self, JsonObject reply) throws IOException {
        JsonObject flow = flowOf(h);
        if (flow == null) {
            fail(reply, 20003, "invalid user");
            return null;
        }
        long used = Long.parseLong(params.getOrDefault("flow", "0"));
        long time = Long.parseLong(params.getOrDefault("reduceFlowTime", "0"));
        if (!flow.has("flowTime") || time > flow.get("flowTime").getAsLong()) {
            flow.addProperty("lastFlow", Math.max(0, flow.get("lastFlow").getAsLong() - used));
            flow.addProperty("flowTime", time);
            save();
        }
        String packages = "https://pages.example.com" + portSuffix(self) + "/pages/package_list.html";
        JsonObject result = new JsonObject();
        result.add("lastFlow", flow.get("lastFlow"));
        result.add("remindFlow", settings.get("remindFlow"));
        result.add("intervalTimeSeconds", settings.get("intervalTimeSeconds"));
        result.add("canUseFlow", flow.get("canUseFlow"));
        result.add("remindShowFlow", settings.get("remindFlow"));
        result.add("dialogShowFlow", settings.get("dialogShowFlow"));
        result.add("pkgList", new JsonArray());
        result.addProperty("pkgListUrl", packages);
        result.addProperty("useUpUrl", packages);
        result.addProperty("inAppStartWeb", 1);
        return result;
    }

    /** Speed is limited once the remaining flow is used up. */
    private synchronized JsonElement speed(Headers h, String self, JsonObject reply) throws IOException {
        JsonObject flow = flowOf(h);
        if (flow == null) {
            fail(reply, 20003, "invalid user");
            return null;
        }
        JsonObject result = read("speed.json", self).getAsJsonObject();
        result.addProperty("limitOrNot", flow.get("lastFlow").getAsLong() <= 0 ? 1 : 0);
        return result;
    }

    private JsonObject flowOf(Headers h) {
        JsonObject account = vipAccount(h);
        if (account != null) return vipFlow(account);
        String token = h.getFirst("X-TOKEN");
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (token != null && user.has("tokenID") && token.equals(user.get("tokenID").getAsString())) {
                String today = LocalDate.now().toString();
                if (!user.has("flowDay") || !today.equals(user.get("flowDay").getAsString())) {
                    user.addProperty("flowDay", today);
                    user.add("lastFlow", settings.get("dailyFlow"));
                    user.add("canUseFlow", settings.get("dailyFlow"));
                    user.remove("flowTime");
                }
                return user;
            }
        }
        return null;
    }

    private JsonObject vipAccount(Headers h) {
        String token = h.getFirst("X-VIP-TOKEN");
        JsonElement id = token == null ? null : state.getAsJsonObject("vipTokens").get(token);
        return id == null ? null : account(id.getAsString());
    }

    private JsonObject vipFlow(JsonObject account) {
        JsonObject flows = state.getAsJsonObject("vipFlow");
        String id = account.get("userId").getAsString();
        if (!flows.has(id)) {
            JsonObject flow = new JsonObject();
            flow.add("lastFlow", account.get("lastFlow"));
            flow.add("canUseFlow", account.get("lastFlow"));
            flows.add(id, flow);
        }
        return flows.getAsJsonObject(id);
    }

    private JsonObject account(String userId) {
        try {
            for (JsonElement e : read("accounts.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
            }
        } catch (IOException ignored) {
            // no accounts file: no account
        }
        return null;
    }

    /** The client's signature: digest of app id, x-ts, the sorted re-encoded query without "parameter=", and the sign key. */
    private boolean signed(Headers h, String plainQuery) throws Exception {
        if (!settings.get("checkSign").getAsBoolean()) return true;
        String ts = h.getFirst("x-ts"), key = h.getFirst("x-key");
        if (ts == null || key == null) return false;
        List<String[]> list = new ArrayList<>();
        for (String pair : plainQuery.isEmpty() ? new String[0] : plainQuery.split("&")) {
            String[] parts = pair.split("=");
            if (parts.length == 1) parts = new String[]{parts[0], ""};
            if (parts.length == 2) list.add(parts);
        }
        list.sort((a, b) -> a[0].toLowerCase().compareTo(b[0].toLowerCase()));
        StringBuilder query = new StringBuilder();
        for (String[] p : list) {
            String value = URLEncoder.encode(URLDecoder.decode(p[1], "UTF-8"), "UTF-8").replace("+", "%20").replace("%7E", "~").replace("*", "%2A");
            query.append(query.length() == 0 ? "" : "&").append(p[0]).append('=').append(value);
        }
        String input = settings.get("appId").getAsString() + ts + query.toString().replace("parameter=", "") + Scheme.SIGN_KEY;
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(settings.get("signDigest").getAsString()).digest(bytes(input))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equalsIgnoreCase(key);
    }

    /** The query's fields; a "parameter" holding a JSON object or a k=v&k=v text gives its own fields too. */
    static Map<String, String> params(String query) throws Exception {
        Map<String, String> out = pairs(query);
        String parameter = out.get("parameter");
        if (parameter != null) {
            String text = parameter.trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    out.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (text.contains("=")) {
                out.putAll(pairs(text));
            }
        }
        return out;
    }

    private static Map<String, String> pairs(String query) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : query.isEmpty() ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static void fail(JsonObject reply, int code, String msg) {
        reply.addProperty("retCode", code);
        reply.addProperty("retMsg", msg);
        reply.addProperty("toatMsg", msg);
    }

    // ---- stats hosts, pages, download ----

    /** POST /livestatistics: a form or a multipart upload (zip); each report is stored as a file. */
    private void stats(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", bytes("POST only"), null);
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject report = new JsonObject();
        report.addProperty("host", ex.getRequestHeaders().getFirst("Host"));
        report.addProperty("mid", ex.getRequestHeaders().getFirst("X-MID"));
        report.addProperty("received", System.currentTimeMillis());
        String id = System.currentTimeMillis() + "-" + reports.incrementAndGet();
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) {
                    Path saved = dir.resolve("stats").resolve(id + "-" + Paths.get(file).getFileName());
                    Files.write(saved, content.getBytes(StandardCharsets.ISO_8859_1));
                    report.addProperty(name, saved.getFileName().toString());
                } else if (name != null) {
                    report.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            for (Map.Entry<String, String> e : pairsQuietly(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                report.addProperty(e.getKey(), e.getValue());
            }
        }
        Files.writeString(dir.resolve("stats").resolve(id + ".json"), gson.toJson(report));
        send(ex, 200, "application/json", bytes("{\"retCode\":1000}"), null);
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> pairsQuietly(String body) {
        try {
            return pairs(body);
        } catch (Exception e) {
            return new LinkedHashMap<>();
        }
    }

    private void page(HttpExchange ex, String name) throws IOException {
        if (name.endsWith(".png")) {
            // placeholder art: one solid colour
            BufferedImage image = new BufferedImage(64, 20, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 20; y++) image.setRGB(x, y, 0x3F7FBF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray(), null);
            return;
        }
        Path file = data.resolve("pages").resolve(Paths.get(name).getFileName().toString());
        if (Files.exists(file)) send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(file), null);
        else send(ex, 404, "text/plain", bytes("no such page"), null);
    }

    private void download(HttpExchange ex, String name) throws IOException {
        File file = data.resolve(Paths.get(name).getFileName().toString()).toFile();
        if (!name.equals(settings.get("updateFile").getAsString()) || !file.exists()) {
            send(ex, 404, "text/plain", bytes("no such file"), null);
            return;
        }
        ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file)) {
            in.transferTo(ex.getResponseBody());
        }
    }

    // ---- helpers ----

    private JsonElement read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(file)));
    }

    /** A data file with "{port}" made the request's own port (nothing for 443), so its URLs lead back here. */
    private JsonElement read(String file, String self) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(file)).replace("{port}", portSuffix(self)));
    }

    private static String portSuffix(String self) {
        int colon = self.lastIndexOf(':');
        return colon < 0 ? "" : self.substring(colon);
    }

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + port;
    }

    private synchronized void save() throws IOException {
        Files.writeString(dir.resolve("state.json"), gson.toJson(state));
    }

    private static byte[] deflate(byte[] in) {
        Deflater deflater = new Deflater();
        deflater.setInput(in);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, Headers extra) throws IOException {
        if (extra != null) ex.getResponseHeaders().putAll(extra);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
