// Stand-in for a logging library's logger interface (levels with a tag, plain or formatted message; each returns a count like android.util.Log).
package logging

interface Logger {
    fun error(tag: String, format: String, vararg args: Any?): Int
    fun error(tag: String, e: Exception, format: String, vararg args: Any?): Int
    fun error(message: Any, tag: String): Int
    fun warn(tag: String, format: String, vararg args: Any?): Int
    fun warn(tag: String, message: String): Int
    fun info(tag: String, format: String, vararg args: Any?): Int
    fun info(tag: String, message: String): Int
    fun debug(tag: String, format: String, vararg args: Any?): Int
    fun debug(tag: String, message: String): Int
}
