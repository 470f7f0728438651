/*
 * Handles the two buttons of the download dialog, chosen by action: 0 is confirm and any other
 * value is cancel. Confirm acts only once the progress bar reaches 100. It shows a toast and,
 * unless a download is still marked started, runs UpgradeCheckPredicate mode 0 on the io
 * scheduler. The result goes to UpgradeResultHandler mode 1, or a failure to DownloadErrorAction
 * mode 1, on the main thread. Cancel hides the dialog and tears down the updater's download task.
 */
package app.upgrade

import android.view.View
import android.widget.Toast
import app.ttl.SystemUtil
import com.valviza.unblock.free.accelerator.top.R
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DownloadClickListener(
    private val upgradeView: DownloadUpgradeView,
    private val upgradeContext: UpgradeContext,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Below 100 the click does nothing, so confirm has no effect while the download is
                // still running.
                if (upgradeView.progressBar!!.progress == 100) {
                    val upgrader = upgradeView.upgradeView.updater!!
                    if (upgrader.downloadStarted) {
                        Toast.makeText(
                            upgradeContext.activity,
                            SystemUtil.getStringRes(R.string.downloading),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val activity = upgradeContext.activity
                        Toast.makeText(activity,
                            SystemUtil.getStringRes(R.string.start_install),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Observable.just starts the chain with a single item, so the map step
                        // runs once on the io scheduler and its result comes back on the main
                        // thread.
                        val check = Observable.just("")
                            .map(UpgradeCheckPredicate(upgrader, upgradeContext, 0))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        check.subscribe(UpgradeResultHandler(upgrader, upgradeContext, 1),
                            DownloadErrorAction(upgrader, upgradeContext, 1))
                    }
                }
            }

            else -> {
                val upgradeView = upgradeView
                upgradeView.rootView.visibility = View.GONE
                val updater = upgradeView.upgradeView.updater!!
                val upgradeContext = upgradeContext
                updater.logger.warn("stopDownload %s", upgradeContext)
                val task = updater.downloadTask
                // The request callback is cleared before cancelling, so later callbacks from this
                // task do not reach the view.
                task?.request?.callback = null
                task?.cancel()
                updater.downloadTask = null
            }
        }
    }
}
