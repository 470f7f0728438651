/*
 * Receives the fetched version info, stores it on the shared UpgradeContext for the later download
 * and install checks, and, when an update is forced, shows only the force-upgrade view.
 */
package app.upgrade

import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean.VersionInfo

class CheckUpdateHandler(private val upgradeContext: UpgradeContext, private val updater: UpgradeManager) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        upgradeContext.versionInfo = it as VersionInfo

        updater.logger.warn("checkUpdate %s", upgradeContext)
        // Any nonzero forceUpdate counts as forced; zero only logs.
        if (upgradeContext.versionInfo!!.forceUpdate != 0) {
            val views = updater.views
            views.logger.warn("showNeedUpgradeView %s", upgradeContext)
            views.forceUpgradeView.show(upgradeContext)
            views.downloadView.hide(upgradeContext)
            views.promptView.hide(upgradeContext)
        } else {
            updater.logger.warn("checkUpdate no need to update", upgradeContext)
        }
    }

}
