/*
 * Holds a shared logger and sends a zip_permission_denied event carrying the unreadable file's
 * path and the exception's message.
 */
package utils

import app.logging.Logger
import app.report.EventReporter
import com.alibaba.fastjson.JSONObject

/** Log zipping helpers. */
object ZipUtils {
    @JvmField
    val logger = Logger(ZipUtils::class.java.name)

    /** Reports a log file that could not be read into the zip. */
    @JvmStatic
    fun reportPermissionDenied(path: String, e: Exception) {
        EventReporter.report("zip_permission_denied", JSONObject().fluentPut("path", path).fluentPut("message", e.message))
    }
}
