// Stand-in for speeder.Speeder (native speed-test library): the test request is a direct HTTP GET
// and the DNS lookup goes through the system resolver; there is no proxy tunnel here.
package speeder;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class Speeder {
    /** A failure: its message and, when there is one, the exception behind it. */
    public static class Error {
        private final String message;
        private final Throwable cause;

        Error(String message, Throwable cause) {
            this.message = message;
            this.cause = cause;
        }

        public String getMessage() { return message; }
        public Throwable getCause() { return cause; }
    }

    public static class Response {
        private final String firstLine;
        private final long statusCode;

        Response(String firstLine, long statusCode) {
            this.firstLine = firstLine;
            this.statusCode = statusCode;
        }

        public String getFirstLine() { return firstLine; }
        public long getStatusCode() { return statusCode; }
    }

    public static class TestResult {
        private final Error err;
        private final Response resp;

        TestResult(Error err, Response resp) {
            this.err = err;
            this.resp = resp;
        }

        public Error getErr() { return err; }
        public Response getResp() { return resp; }
    }

    public static class LookupResult {
        private final Error err;
        private final String resp;

        LookupResult(Error err, String resp) {
            this.err = err;
            this.resp = resp;
        }

        public Error getErr() { return err; }
        public String getResp() { return resp; }
    }

    /** GETs the url; a status of 400 or more comes back as an error along with the response. */
    public static TestResult runTestSpeed(String url, ServerInfo server, UserInfo user, SpeedTestConfig config) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(millis(config == null ? 0 : config.connect, 10000));
            conn.setReadTimeout(millis(config == null ? 0 : config.read, 10000));
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            Response resp = new Response(conn.getHeaderField(0), code);
            return new TestResult(code >= 400 ? new Error("bad status " + code, null) : null, resp);
        } catch (Exception e) {
            return new TestResult(new Error("test speed failed", e), null);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Resolves the domain; the response is its addresses, comma-separated. */
    public static LookupResult runUDPDNSLookup(String domain, String dns, ServerInfo server, SpeedTestConfig config) {
        if (domain == null || domain.isEmpty()) return new LookupResult(new Error("no domain", null), "");
        try {
            StringBuilder out = new StringBuilder();
            for (InetAddress a : InetAddress.getAllByName(domain)) {
                out.append(out.length() == 0 ? "" : ",").append(a.getHostAddress());
            }
            return new LookupResult(null, out.toString());
        } catch (Exception e) {
            return new LookupResult(new Error("dns lookup failed", e), "");
        }
    }

    private static int millis(double seconds, int otherwise) {
        return seconds > 0 ? (int) (seconds * 1000) : otherwise;
    }
}
