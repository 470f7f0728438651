/*
 * Decides whether a recorded network request is well formed enough to report as a performance
 * metric; it returns false and logs a failure at the first rule broken. The checks run in this
 * order: a non-blank URL that parses, an optional host allowlist read from a string-array
 * resource, host length, an http or https scheme without user info, the port and a known HTTP
 * method. Sizes, the response code and the timing fields are checked last. The allowlist is read
 * once and kept in the static DomainAllowlist.domains shared by all instances.
 */
package trace.validation;

import android.content.Context;
import android.content.res.Resources;

import app.metrics.RequestRecord;
import app.perfconfig.DomainAllowlist;
import app.perf.logging.PerfLogger;

import com.google.firebase.perf.v1.NetworkRequestMetric;

import java.net.URI;
import java.util.Objects;

public final class NetworkRequestValidator extends Validator {
    public static final PerfLogger logger = PerfLogger.getInstance();
    public final Context context;
    public final RequestRecord request;

    public NetworkRequestValidator(RequestRecord request, Context context) {
        this.context = context;
        this.request = request;
    }

    @Override // trace.validation.Validator
    public final boolean isValid() {
        RequestRecord request = this.request;
        String url = request.getUrl();
        // A null or whitespace-only URL is rejected before any parsing.
        if (url == null ? true : url.trim().isEmpty()) {
            logger.logFailure();
            return false;
        }
        String rawUrl = request.getUrl();
        URI uri = null;
        if (rawUrl != null) {
            try {
                // URI.create throws IllegalArgumentException on bad syntax; catching it turns a
                // malformed URL into a false result instead of an exception.
                uri = URI.create(rawUrl);
            } catch (IllegalArgumentException | IllegalStateException e) {
                logger.warn("getResultUrl throws exception %s", e.getMessage());
            }
        }
        if (uri == null) {
            logger.logFailure();
            return false;
        }
        Context context = this.context;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource is missing, and then no allowlist applies.
        int identifier = resources.getIdentifier("firebase_performance_whitelisted_domains", "array",
                context.getPackageName());
        // when an allowlist resource exists, the host has to contain one of its entries
        if (identifier != 0) {
            PerfLogger.getInstance().debug();
            // The resource is read only on the first check; every later validator reuses the
            // cached array.
            if (DomainAllowlist.domains == null) {
                DomainAllowlist.domains = resources.getStringArray(identifier);
            }
            String host = uri.getHost();
            // A null host skips the allowlist here but is rejected by the host check below.
            if (host != null) {
                boolean allowed = false;
                for (String domain : DomainAllowlist.domains) {
                    // Matching is by substring, so the entry "a.com" accepts both "cdn.a.com" and
                    // "data.com.b".
                    if (host.contains(domain)) {
                        allowed = true;
                        break;
                    }
                }
                if (!allowed) {
                    uri.toString();
                    logger.logFailure();
                    return false;
                }
            }
        }
        String host = uri.getHost();
        // Hosts longer than 255 characters are rejected.
        if (host == null || host.trim().isEmpty() || host.length() > 255) {
            logger.logFailure();
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null || (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))) {
            logger.logFailure();
            return false;
        } else if (uri.getUserInfo() != null) {
            logger.logFailure();
            return false;
        } else {
            int port = uri.getPort();
            // getPort returns -1 when the URL names no port; any other value of zero or below is
            // rejected.
            if (port != -1 && port <= 0) {
                logger.logFailure();
                return false;
            }
            NetworkRequestMetric.HttpMethod method = null;
            if (request.hasMethod()) {
                method = request.getMethod();
            }
            // A request with no method, or one marked HTTP_METHOD_UNKNOWN, fails.
            if (method == null || method == NetworkRequestMetric.HttpMethod.HTTP_METHOD_UNKNOWN) {
                Objects.toString(request.getMethod());
                logger.logFailure();
                return false;
            } else if (request.hasResponseCode() && request.getResponseCode() <= 0) {
                logger.logFailure();
                return false;
            } else if (request.hasRequestSize() && request.getRequestSize() < 0L) {
                logger.logFailure();
                return false;
            } else if (request.hasResponseSize() && request.getResponseSize() < 0L) {
                logger.logFailure();
                return false;
            } else if (request.hasStartTime() && request.getStartTime() > 0L) {
                if (request.hasRequestDuration() && request.getRequestDuration() < 0L) {
                    logger.logFailure();
                    return false;
                } else if (request.hasResponseStartDuration() && request.getResponseStartDuration() < 0L) {
                    logger.logFailure();
                    return false;
                } else if (request.hasResponseDuration() && request.getResponseDuration() > 0L) {
                    if (!request.hasResponseCode()) {
                        logger.logFailure();
                        return false;
                    }
                    return true;
                } else {
                    logger.logFailure();
                    return false;
                }
            } else {
                logger.logFailure();
                return false;
            }
        }
    }
}
