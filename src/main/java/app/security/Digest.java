/*
 * Hashes text to a 32-character, lower-case hex string.
 */
package app.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The API request signature: lower-case hex MD5 of the UTF-8 text. */
public final class Digest {
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each signed byte becomes two hex digits; for example, -1 gives ff and 10 gives
                // 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
