/*
 * Upgrade dialog shown with the update description, whose confirm button runs UpgradeClickListener
 * action 0. For a forced update the cancel button becomes an exit button built with the secondary
 * constructor (action 1), which shuts the app down. Otherwise it only hides the dialog through
 * action 2.
 */
package app.upgrade

import android.view.ViewGroup
import app.ttl.SystemUtil
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.main.MainActivity

class ForceUpgradeView(
    activity: MainActivity,
    container: ViewGroup,
    upgradeView: UpgradeViews
) : BaseUpgradeView(activity, container, upgradeView) {
    override fun onShow(upgradeContext: UpgradeContext) {
        logger.warn("onShow %s", upgradeContext)
        val updateInfo = upgradeContext.versionInfo
        titleView!!.text = SystemUtil.getStringRes(R.string.upgrade_title)
        messageView!!.text = UpgradeContext.getUpdateDescription(updateInfo!!)
        confirmButton!!.text = SystemUtil.getStringRes(R.string.upgrade_now)
        confirmButton!!.setOnClickListener(UpgradeClickListener(this, upgradeContext, 0))
        if (upgradeContext.isForceUpdate()) {
            cancelButton!!.text = SystemUtil.getStringRes(R.string.upgrade_exit)
            cancelButton!!.setOnClickListener(UpgradeClickListener(upgradeContext, this))
        } else {
            cancelButton!!.text = SystemUtil.getStringRes(R.string.cancel)
            cancelButton!!.setOnClickListener(UpgradeClickListener(this, upgradeContext, 2))
        }
    }
}
