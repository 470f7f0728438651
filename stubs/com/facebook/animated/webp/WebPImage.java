// Stand-in for Fresco's native animated WebP image: reads the container's canvas size, frame durations and loop count; decodes no pixels.
package com.facebook.animated.webp;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Walks the RIFF chunks in Java to fill the size, frame durations and loop count, where Fresco's
 * class hands the bytes to its native WebP decoder.
 */
public class WebPImage {
    public int width;
    public int height;
    private int loops;
    public int[] frameDurations = new int[0];
    public final int sizeInBytes;

    WebPImage(ByteBuffer data) {
        sizeInBytes = data.remaining();
        ByteBuffer b = data.slice().order(ByteOrder.LITTLE_ENDIAN);
        if (b.remaining() < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x50424557) {
            throw new IllegalArgumentException("not a WebP image");
        }
        java.util.ArrayList<Integer> durations = new java.util.ArrayList<>();
        for (int at = 12; at + 8 <= b.remaining(); ) {
            int kind = b.getInt(at);
            int size = b.getInt(at + 4);
            int p = at + 8;
            if (kind == 0x58385056 && size >= 10) { // VP8X: canvas size
                width = int24(b, p + 4) + 1;
                height = int24(b, p + 7) + 1;
            } else if (kind == 0x4d494e41 && size >= 6) { // ANIM: loop count
                loops = b.getShort(p + 4) & 0xffff;
            } else if (kind == 0x464d4e41 && size >= 16) { // ANMF: one frame
                durations.add(int24(b, p + 12));
            } else if (kind == 0x20385056 && size >= 10 && durations.isEmpty() && width == 0) { // VP8: still lossy
                width = b.getShort(p + 6) & 0x3fff;
                height = b.getShort(p + 8) & 0x3fff;
            } else if (kind == 0x4c385056 && size >= 5 && durations.isEmpty() && width == 0) { // VP8L: still lossless
                int bits = b.getInt(p + 1);
                width = (bits & 0x3fff) + 1;
                height = ((bits >> 14) & 0x3fff) + 1;
            }
            at = p + size + (size & 1);
        }
        if (durations.isEmpty()) durations.add(0);
        frameDurations = new int[durations.size()];
        for (int i = 0; i < frameDurations.length; i++) frameDurations[i] = durations.get(i);
    }

    private static int int24(ByteBuffer b, int at) {
        return (b.get(at) & 0xff) | (b.get(at + 1) & 0xff) << 8 | (b.get(at + 2) & 0xff) << 16;
    }

    public static WebPImage createFromByteBuffer(ByteBuffer buffer, ImageDecodeOptions options) {
        return new WebPImage(buffer.duplicate());
    }

    /** Native memory is only readable by the native library, which is not here. */
    public static WebPImage createFromNativeMemory(long pointer, int size, ImageDecodeOptions options) {
        // Fresco's class builds the image from this native pointer instead of throwing.
        throw new UnsupportedOperationException("animated WebP in native memory needs the native WebP library");
    }

    public int frameCount() {
        return frameDurations.length;
    }

    public int loopCount() {
        return loops;
    }
}
