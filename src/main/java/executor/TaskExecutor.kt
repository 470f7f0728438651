package executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Background executors of the app's long tasks. */
object TaskExecutor {
    /** Runs storage uploads, one at a time. */
    @JvmField
    val uploadExecutor: Executor = Executors.newSingleThreadExecutor()
}
