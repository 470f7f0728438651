/*
 * Output stream wrapper that forwards every write to the wrapped stream and adds the number of
 * bytes written to count.
 */
package stream

import java.io.FilterOutputStream
import java.io.OutputStream

/** Passes bytes on to [out] and counts them in [count]. */
class CountingStream(out: OutputStream) : FilterOutputStream(out) {
    @JvmField
    var count: Long = 0L

    override fun write(b: Int) {
        out.write(b)
        // Counted after the write returns, so a write that throws adds nothing.
        count++
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        out.write(b, off, len)
        // FilterOutputStream's write(ByteArray) calls this method, so whole arrays are counted
        // here once.
        count += len
    }
}
