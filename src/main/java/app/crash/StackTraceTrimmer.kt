/*
 * A single-method contract that returns the stack trace to keep in place of one that is too long.
 */
package app.crash

/** Shortens a stack trace that is too long to keep. */
interface StackTraceTrimmer {
    fun trimStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement>
}
