package app.upgrade

import android.view.ViewGroup
import app.ttl.SystemUtil
import com.valviza.unblock.free.accelerator.top.main.MainActivity

class ForceUpgradeView(
    activity: MainActivity,
    container: ViewGroup,
    upgradeView: UpgradeViews
) : BaseUpgradeView(activity, container, upgradeView) {
    /**
     * Confirm always uses action 0. On a forced update, cancel takes action 1, which shuts down
     * the app. Otherwise cancel takes action 2, which only hides the view.
     */
    override fun onShow(upgradeContext: UpgradeContext) {
        logger.warn("onShow %s", upgradeContext)
        val updateInfo = upgradeContext.versionInfo
        titleView!!.text = SystemUtil.getStringRes(2131755058)
        messageView!!.text = UpgradeContext.getUpdateDescription(updateInfo!!)
        confirmButton!!.text = SystemUtil.getStringRes(2131755443)
        confirmButton!!.setOnClickListener(UpgradeClickListener(this, upgradeContext, 0))
        if (upgradeContext.isForceUpdate()) {
            cancelButton!!.text = SystemUtil.getStringRes(2131755038)
            cancelButton!!.setOnClickListener(UpgradeClickListener(upgradeContext, this))
        } else {
            cancelButton!!.text = SystemUtil.getStringRes(2131755054)
            cancelButton!!.setOnClickListener(UpgradeClickListener(this, upgradeContext, 2))
        }
    }
}
