/*
 * Handles the buttons of ForceUpgradeView by action: 0 starts the upgrade, 1 exits, and any other
 * value only hides the dialog. The secondary constructor takes its arguments in swapped order and
 * builds the exit listener with action 1.
 */
package app.upgrade

import android.view.View
import app.core.AppHelper
import app.protocol.ProtocolService
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

class UpgradeClickListener(
    private val view: ForceUpgradeView,
    private val upgradeContext: UpgradeContext,
    private val action: Int
) : View.OnClickListener {
    constructor(upgradeContext: UpgradeContext, view: ForceUpgradeView) :
            this(view, upgradeContext, 1)

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val protocolService = ProtocolService.instance
                // Off the Play channel an update with its own APK URL is downloaded here, as the
                // prompt's confirm does.
                if (protocolService.value !is AppHelper && upgradeContext.versionInfo!!.updateUrl.isNotEmpty()) {
                    PromptClickListener(view.upgradeView.promptView, upgradeContext, 0).onClick(v)
                    return
                }
                // Otherwise the upgrade is handed to the protocol service's handler with the
                // activity, and then the dialog is hidden.
                protocolService.handler.open(upgradeContext.activity)
                view.hide(upgradeContext)
            }

            1 -> {
                val upgradeContext = upgradeContext
                // Only a forced update shuts the app down; an optional update just closes the
                // dialog.
                if (upgradeContext.isForceUpdate()) {
                    AcceleratorApplication.instance.shutdownApp()
                }
                view.hide(upgradeContext)
            }

            else -> view.hide(upgradeContext)
        }
    }
}
