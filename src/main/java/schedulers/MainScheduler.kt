/*
 * Returns RxAndroid's main-thread scheduler, for Rx callbacks that touch the UI.
 */
package schedulers

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers

/** The Android main-thread scheduler. */
object MainScheduler {
    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
