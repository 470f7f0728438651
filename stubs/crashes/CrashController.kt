// Stand-in for the crash reporter's core (its native and worker parts): breadcrumbs and crashes kept in memory on one worker thread.
package crashes

import settings.CrashSettings
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/** The crash reporter's background worker: runs its jobs one after another on one thread. */
class CrashWorker {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "crash-worker").apply { isDaemon = true } }

    fun submit(job: Runnable): Future<*> = executor.submit(job)

    fun submitTask(job: Callable<*>): Future<*> = executor.submit(job)
}

/** The crash reporter's executors. */
class CrashExecutors {
    @JvmField
    val worker = CrashWorker()
}

/** The crash reporter: its worker, when it started, the breadcrumbs it logged and the crashes it recorded. */
class CrashController {
    @JvmField
    val executors = CrashExecutors()

    @JvmField
    val startTime = System.currentTimeMillis()

    /** Each entry is "<ms since start> <breadcrumb>", oldest first. */
    @JvmField
    val log = ArrayList<String>()

    /** Each entry is "<time> <thread>: <exception>". */
    @JvmField
    val crashes = ArrayList<String>()
}

/** Passes analytics breadcrumbs to the crash reporter [core]. */
class BreadcrumbHandler(@JvmField val core: CrashController)

/** Writes [message] into the core's log, stamped [time] ms after it started. */
class BreadcrumbTask(private val core: CrashController, private val time: Long, private val message: String, private val kind: Int) : Runnable {
    override fun run() {
        synchronized(core.log) { core.log.add("$time $message") }
    }
}

/** Records that [thread] died of [error] at [time]. */
class UncaughtExceptionTask(
    private val controller: CrashController,
    private val time: Long,
    private val error: Throwable?,
    private val thread: Thread,
    private val settings: CrashSettings?,
) : Callable<Any?> {
    override fun call(): Any? {
        synchronized(controller.crashes) { controller.crashes.add("$time ${thread.name}: $error") }
        return null
    }
}

/** Waits for a crash reporter job, at most four seconds. */
object TaskAwaiter {
    @JvmStatic
    fun await(task: Future<*>): Any? = task.get(4, TimeUnit.SECONDS)
}
