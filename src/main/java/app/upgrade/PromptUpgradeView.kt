/*
 * Retry dialog that shows upgradeContext.message under a tip title, with a retry button handled by
 * PromptClickListener action 0. The cancel button is hidden for forced updates and explicitly made
 * visible otherwise, because the same view instance can be shown again with a different context.
 */
package app.upgrade

import android.view.View
import android.view.ViewGroup
import app.ttl.SystemUtil
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.main.MainActivity

class PromptUpgradeView(
    activity: MainActivity,
    container: ViewGroup,
    upgradeView: UpgradeViews,
) : BaseUpgradeView(activity, container, upgradeView) {
    override fun onShow(upgradeContext: UpgradeContext) {
        logger.warn("onShow %s", upgradeContext)
        titleView!!.text = SystemUtil.getStringRes(R.string.upgrade_tip)
        messageView!!.text = upgradeContext.message
        confirmButton!!.text = SystemUtil.getStringRes(R.string.upgrade_retry)
        confirmButton!!.setOnClickListener(PromptClickListener(this, upgradeContext, 0))
        if (upgradeContext.isForceUpdate()) {
            cancelButton!!.visibility = View.GONE
        } else {
            cancelButton!!.visibility = View.VISIBLE
            cancelButton!!.text = SystemUtil.getStringRes(R.string.cancel)
            cancelButton!!.setOnClickListener(PromptClickListener(this, upgradeContext, 1))
        }
    }
}
