/*
 * Creates the log folder and any missing parent folders; an existing folder is left as it is, and
 * nothing happens when LoggerSpecter gives no path.
 */
package logs

import com.valviza.unblock.free.accelerator.top.log.LoggerSpecter
import java.io.File

/** Gets the log folder ready to be listed and zipped. */
object LogPreparer {
    @JvmStatic
    fun prepare() {
        LoggerSpecter.getFileLogPath()?.let { File(it).mkdirs() }
    }
}
