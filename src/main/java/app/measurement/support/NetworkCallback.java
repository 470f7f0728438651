/*
 * Receives the request key, the HTTP status, any IOException, the body bytes and the response
 * headers.
 */
package app.measurement.support;

import java.io.IOException;
import java.util.Map;

/**
 * Told how a measurement upload request ended.
 */
public interface NetworkCallback {
    void onNetworkResult(String key, int statusCode, IOException error, byte[] data, Map<String, ?> headers);
}
