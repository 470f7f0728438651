/*
 * Error callback for the download and install chains. Action 0 handles a download failure by
 * clearing downloadStarted, and any other action dumps the throwable to the updater's logger. Both
 * branches put a localized failure message into the shared UpgradeContext, show the error view
 * with it, and report a named event carrying the throwable's message.
 */
package app.upgrade

import app.report.EventReporter
import app.ttl.SystemUtil
import com.valviza.unblock.free.accelerator.top.R
import rx.functions.Action1

class DownloadErrorAction(
    private val downloader: UpgradeManager,
    private val upgradeContext: UpgradeContext,
    private val action: Int,
) : Action1<Throwable> {
    override fun call(e: Throwable) {
        when (action) {
            0 -> {
                downloader.downloadStarted = false
                val message = SystemUtil.getStringRes(R.string.download_failed_2)
                upgradeContext.message = message
                val viewGroup = downloader.views
                viewGroup.showErrorView(upgradeContext)
                EventReporter.report("downloadFailed2", e.message)
            }

            else -> {
                downloader.logger.dump(e)
                val message = SystemUtil.getStringRes(R.string.install_failed_2)
                upgradeContext.message = message
                val viewGroup = downloader.views
                viewGroup.showErrorView(upgradeContext)
                EventReporter.report("installFailed2", e.message)
            }
        }
    }
}
