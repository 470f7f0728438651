/*
 * Takes the same five values as NetworkCallback: the key, the status, any IOException, the body
 * bytes and the headers.
 */
package app.measurement.support;

import java.io.IOException;
import java.util.Map;

/**
 * Handles the server's answer to a measurement upload.
 */
public interface UploadController {
    void handleNetworkResult(String key, int statusCode, IOException error, byte[] data, Map<String, ?> headers);
}
