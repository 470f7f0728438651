/*
 * Builds one RequestRecord that passes: an https GET with code 200, start 1000 and duration 50.
 * Each case then breaks a single field and asks a fresh NetworkRequestValidator over the
 * Robolectric application.
 */
package trace.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import app.metrics.RequestRecord;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A network metric is sent only when its URL, method and timings make sense.
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestValidatorTest {
    private static RequestRecord request(String url) {
        RequestRecord r = new RequestRecord();
        r.setUrl(url);
        r.setMethod(NetworkRequestMetric.HttpMethod.GET);
        r.setResponseCode(200);
        r.setStartTime(1000L);
        r.setResponseDuration(50L);
        return r;
    }

    private static boolean valid(RequestRecord r) {
        return new NetworkRequestValidator(r, RuntimeEnvironment.getApplication()).isValid();
    }

    @Test
    public void acceptsACompleteHttpsRequest() {
        assertTrue(valid(request("https://example.org/path")));
    }

    @Test
    public void rejectsOtherSchemesUserInfoAndUnknownMethods() {
        assertFalse(valid(request("ftp://example.org/file")));
        // The scheme is https here, so only the user info in the authority makes this fail.
        assertFalse(valid(request("https://user@example.org/")));
        RequestRecord r = request("https://example.org/");
        r.setMethod(NetworkRequestMetric.HttpMethod.HTTP_METHOD_UNKNOWN);
        // The URL is valid, so the unknown method alone is rejected.
        assertFalse(valid(r));
    }

    @Test
    public void aResponseTimeNeedsAResponseCode() {
        RequestRecord r = request("https://example.org/");
        // The duration of 50 stays set, so this is a response time with no code at all.
        r.setResponseCode(null);
        assertFalse(valid(r));
    }
}
