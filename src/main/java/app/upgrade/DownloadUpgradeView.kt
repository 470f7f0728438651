/*
 * Download-progress dialog. onShow sets the title, the update description and an install button
 * wired to DownloadClickListener action 0, then resets progress to 0. On a forced update the
 * cancel button is hidden, so the download cannot be dismissed; otherwise cancel goes through
 * action 1. updateProgress is called by DownloadProgressFunction as bytes arrive.
 */
package app.upgrade

import android.view.View
import android.view.ViewGroup
import app.ttl.SystemUtil
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.main.MainActivity

class DownloadUpgradeView(
    activity: MainActivity,
    container: ViewGroup,
    upgradeView: UpgradeViews,
) : BaseUpgradeView(activity, container, upgradeView) {
    override fun onShow(upgradeContext: UpgradeContext) {
        logger.warn("onShow %s", upgradeContext)
        val updateInfo = upgradeContext.versionInfo
        titleView!!.text = SystemUtil.getStringRes(R.string.downloading)
        messageView!!.text = UpgradeContext.getUpdateDescription(updateInfo!!)
        confirmButton!!.text = SystemUtil.getStringRes(R.string.upgrade_install)
        confirmButton!!.setOnClickListener(DownloadClickListener(this, upgradeContext, 0))
        if (upgradeContext.isForceUpdate()) {
            cancelButton!!.visibility = View.GONE
        } else {
            cancelButton!!.text = SystemUtil.getStringRes(R.string.cancel)
            cancelButton!!.setOnClickListener(DownloadClickListener(this, upgradeContext, 1))
        }
        updateProgress(upgradeContext, 0)
    }

    fun updateProgress(upgradeContext: UpgradeContext, value: Int) {
        progressBar!!.visibility = View.VISIBLE
        progressBar!!.progress = value
        progressBar!!.max = 100
        // This replaces the update description set in onShow with the percentage text.
        messageView!!.text = "\n$value%"
    }
}
