/*
 * Hashes the text's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two lower-case
 * hex digits; null text throws at getBytes.
 */
package app.logs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 32-character lower-case hex MD5 digest of a string. */
public abstract class HashUtil {
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // A negative byte prints as its unsigned value, so -1 gives ff and 10 gives 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
