/*
 * Moves each download event onto the Android main thread by wrapping it in a one-item RxJava
 * Observable observed on AndroidSchedulers.mainThread(). The upgrade handlers there act on the
 * UpgradeManager and the context given at construction.
 */
package app.download

import app.upgrade.DownloadErrorAction
import app.upgrade.DownloadProgressFunction
import app.upgrade.DownloadResetAction
import app.upgrade.UpgradeContext
import app.upgrade.UpgradeManager
import app.upgrade.UpgradeResultHandler
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * The upgrade download's callback: on the main thread, progress moves the bar, a finished download
 * goes on to the install (a failed install shows the install error) and a failed one shows the
 * download error.
 */
class Callback(private val updater: UpgradeManager, private val upgradeContext: UpgradeContext) : DownloadCallback {
    override fun onSuccess() {
        // The reset action runs when this stream ends either way. An error raised while the
        // success handler runs goes to DownloadErrorAction kind 1, while onFailure uses kind 0.
        Observable.just("").observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(DownloadResetAction(updater, 0))
            .subscribe(UpgradeResultHandler(updater, upgradeContext, 0), DownloadErrorAction(updater, upgradeContext, 1))
    }

    override fun onProgress(total: Long, done: Long) {
        // A new DownloadProgressFunction is made for each event from the two counters and is
        // called with the placeholder item.
        Observable.just("").observeOn(AndroidSchedulers.mainThread())
            .subscribe { DownloadProgressFunction(total, done, updater, upgradeContext).invoke(it) }
    }

    override fun onFailure(e: Throwable?) {
        // A null cause is replaced by a generic exception, because Observable.error needs a
        // throwable. The stream only errors, so the success handler never runs here.
        Observable.error<String>(e ?: Exception("download failed")).observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpgradeResultHandler(updater, upgradeContext, 0), DownloadErrorAction(updater, upgradeContext, 0))
    }
}
