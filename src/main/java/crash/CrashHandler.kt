/*
 * Chains crash reporting in front of the existing default handler. The error is logged, the log is
 * flushed, and the earlier handler then gets the same thread and throwable.
 */
package crash

import app.logging.Logger
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

/**
 * The uncaught-exception handler: the crash goes to the log, the log is flushed, and then the
 * handler that was in place before (the system's, which ends the process) takes over.
 */
class CrashHandler : Thread.UncaughtExceptionHandler {
    private val logger = Logger(CrashHandler::class.java.name)
    /**
     * This is read when the handler is built, so it has to be built before being installed as the
     * default. Built later, it would chain to whatever was default at that moment.
     */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, error: Throwable) {
        try {
            // The logger takes an Exception, so an Error or other Throwable is wrapped in a
            // RuntimeException first.
            logger.error(error as? Exception ?: RuntimeException(error), "uncaught in %s", thread.name)
            AcceleratorApplication.instance.flushLog()
        } finally {
            previous?.uncaughtException(thread, error)
        }
    }
}
