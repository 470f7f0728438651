/*
 * Copies encoded image bytes from one stream to another through ByteStreams.
 */
package imaging

import java.io.InputStream
import java.io.OutputStream

/** Copies encoded image bytes with [byteStreams]. */
class ImageWriter(@JvmField val byteStreams: ByteStreams) {
    /** Copies streams through a buffer of [bufferSize] bytes. */
    class ByteStreams(private val bufferSize: Int) {
        /**
         * Reads until read returns -1 and returns the byte count. For example, 10,000 bytes with a
         * 4096-byte buffer arrive as 4096, 4096 and 1808, for a total of 10,000. Neither stream is
         * closed here.
         */
        fun copy(from: InputStream, to: OutputStream): Long {
            val buffer = ByteArray(bufferSize)
            var total = 0L
            while (true) {
                val read = from.read(buffer)
                if (read == -1) return total
                to.write(buffer, 0, read)
                total += read
            }
        }
    }
}
