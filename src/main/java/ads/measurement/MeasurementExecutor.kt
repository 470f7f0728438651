/*
 * An Executor that runs each command synchronously on the caller's thread, before execute returns.
 */
package ads.measurement

import java.util.concurrent.Executor

/** Runs the platform's measurement callbacks on the calling thread. */
class MeasurementExecutor(val mode: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
