/*
 * Handles the retry and cancel buttons of the prompt dialog. Confirm (action 0) switches to the
 * download dialog, hiding the other two. Unless a download is already marked started, it also runs
 * UpgradeCheckPredicate mode 1 on the io scheduler, with results going to UpgradeResultHandler
 * mode 2 or DownloadErrorAction mode 0. Any other action only hides the prompt.
 */
package app.upgrade

import android.view.View
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PromptClickListener(
    private val promptView: PromptUpgradeView,
    private val upgradeContext: UpgradeContext,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val upgradeView = promptView.upgradeView
                val upgrader = upgradeView.updater!!
                upgrader.logger.warn("startCheckDownload %s", upgradeContext)
                val upgradeViews = upgrader.views
                val upgradeContext = upgradeContext
                upgradeViews.logger.warn("showDownloadView %s", upgradeContext)
                upgradeViews.forceUpgradeView.hide(upgradeContext)
                upgradeViews.downloadView.show(upgradeContext)
                upgradeViews.promptView.hide(upgradeContext)
                if (!upgrader.downloadStarted) {
                    // The flag is set before subscribing, so a second click while the request is
                    // in flight starts no second download; DownloadErrorAction mode 0 clears it on
                    // failure.
                    upgrader.downloadStarted = true
                    val observable = Observable.just("")
                        .map(UpgradeCheckPredicate(upgrader, upgradeContext, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    observable.subscribe(UpgradeResultHandler(upgrader, upgradeContext, 2),
                        DownloadErrorAction(upgrader, upgradeContext, 0))
                }
                promptView.hide(upgradeContext)
            }

            else -> promptView.hide(upgradeContext)
        }
    }
}
