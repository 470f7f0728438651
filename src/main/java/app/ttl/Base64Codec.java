/*
 * Buffers Base64 output: encode and decode each convert one chunk with java.util.Base64 and append
 * it at pos, a negative length only sets eof, and readResults drains from readPos. Both cursors
 * only grow and the buffer is never reset, so reads see every earlier chunk in call order.
 */
package app.ttl;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 codec state used by CryptoStore: each encode/decode call with a length appends its output
 * to buffer at pos, a call with -1 marks the end, and readResults copies the output out.
 */
public final class Base64Codec {
    public static final byte[] CHUNK_SEPARATOR = {'\r', '\n'};
    public static final byte[] LINE_SEPARATOR = CHUNK_SEPARATOR;
    public static final byte[] STANDARD_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    public static final byte[] URL_SAFE_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

    public final int lineLength;
    public final byte[] lineSeparator;
    public final byte[] encodeTable = STANDARD_TABLE;
    public byte[] buffer;
    public int pos;
    public int readPos;
    public int linePos;
    public int modulus;
    public boolean eof;

    public Base64Codec(int lineLength, byte[] lineSeparator) {
        this.lineLength = lineLength;
        this.lineSeparator = lineSeparator;
    }

    /** Length of the encoded form of data, with a separator after each full line when lineLength > 0. */
    public static long encodedLength(byte[] data, byte[] separator, int lineLength) {
        long length = (data.length + 2L) / 3 * 4;
        if (lineLength > 0) {
            // Rounds the line count up, so a partial last line also gets a separator: 10 bytes
            // make 16 characters, and lineLength 76 with a two-byte separator gives 18.
            length += (length + lineLength - 1) / lineLength * separator.length;
        }
        return length;
    }

    public void encode(int length, byte[] in) {
        if (length < 0) {
            eof = true;
            return;
        }
        // Each call encodes and pads its chunk alone, so the joined output equals one encoding
        // only when earlier chunks are multiples of 3 bytes.
        byte[] data = Arrays.copyOf(in, length);
        Base64.Encoder encoder = lineLength > 0 ? Base64.getMimeEncoder(lineLength, lineSeparator) : Base64.getEncoder();
        append(encoder.encode(data));
    }

    /** Skips bytes outside the Base64 alphabets and stops at the first '='. */
    public void decode(int length, byte[] in) {
        if (length < 0) {
            eof = true;
            return;
        }
        StringBuilder chars = new StringBuilder(length);
        for (int i = 0; i < length && in[i] != '='; i++) {
            char c = (char) in[i];
            // Mapping the URL-safe characters onto the standard ones lets one sorted table accept
            // both alphabets.
            if (c == '-') {
                c = '+';
            } else if (c == '_') {
                c = '/';
            }
            if (Arrays.binarySearch(SORTED_STANDARD, (byte) c) >= 0) {
                chars.append(c);
            }
        }
        modulus = chars.length() % 4;
        // A lone leftover character cannot form a byte, so it is dropped: 5 kept characters become
        // 4, giving 3 bytes, while modulus keeps the count from before trimming.
        if (modulus == 1) {
            chars.setLength(chars.length() - 1);
        }
        // Pads with '=' to a multiple of four: 7 kept characters get one, making 8, which decode
        // to 5 bytes.
        append(Base64.getDecoder().decode(chars + "==".substring(0, (4 - chars.length() % 4) % 4)));
    }

    public int readResults(int length, byte[] out) {
        int count = Math.min(length, pos - readPos);
        System.arraycopy(buffer, readPos, out, 0, count);
        readPos += count;
        return count;
    }

    private void append(byte[] data) {
        if (buffer == null || buffer.length < pos + data.length) {
            buffer = Arrays.copyOf(buffer == null ? new byte[0] : buffer, pos + data.length);
        }
        System.arraycopy(data, 0, buffer, pos, data.length);
        pos += data.length;
    }

    /**
     * binarySearch needs sorted input. Static fields initialize in text order, so STANDARD_TABLE
     * is already set when it is cloned here and then sorted by the block below.
     */
    private static final byte[] SORTED_STANDARD = STANDARD_TABLE.clone();

    static {
        Arrays.sort(SORTED_STANDARD);
    }
}
