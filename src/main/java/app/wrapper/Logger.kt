/*
 * An interface of nine levelled log calls, each returning an Int; the vararg forms take extra
 * values after the message.
 */
package app.wrapper

/** A log sink taking a tag and a message at each level; each call returns what it wrote. */
interface Logger {
    fun logVerbose(t: Any?, b: String): Int

    fun logDebug(b: String, message: String, vararg i: Any?): Int

    fun logInfo(context: String, msg: String): Int

    fun logNotice(context: String, msg: String, vararg i: Any?): Int

    fun logTrace(context: String, msg: String, vararg i: Any?): Int

    fun logWarning(b: String, message: String): Int

    fun logFine(b: String, message: String): Int

    fun logError(context: String, msg: String, vararg i: Any?): Int

    /**
     * Unlike the others, takes the Exception second and one more string before the extra values.
     */
    fun logException(context: String, msg: Exception, i: String, vararg e: Any?): Int
}
