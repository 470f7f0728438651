/*
 * Each call returns RxAndroid's main-thread scheduler through one static, Java-callable accessor.
 */
package androidschedulers

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers

/** The Android main-thread scheduler, where results reach the views. */
object MainScheduler {
    @JvmStatic
    fun get(): Scheduler = AndroidSchedulers.mainThread()
}
