/*
 * Returns RxJava's io scheduler, whose thread pool grows as blocking work needs.
 */
package schedulers

import rx.Scheduler
import rx.schedulers.Schedulers

/** The io scheduler, for blocking work off the main thread. */
object IoScheduler {
    @JvmStatic
    fun get(): Scheduler = Schedulers.io()
}
