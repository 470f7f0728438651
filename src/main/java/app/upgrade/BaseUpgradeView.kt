/*
 * Shared base for the upgrade dialogs. Each subclass reuses one inflated dialog layout placed in
 * the given container, and fills in its text and listeners in onShow. The layout is built on first
 * access to rootView, which also fills the nullable widget fields, so those fields stay null until
 * hide or show has run. show calls onShow only when the view goes from hidden to visible, and hide
 * only changes visibility.
 */
package app.upgrade

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.logging.Logger
import com.valviza.unblock.free.accelerator.top.main.MainActivity
import android.view.LayoutInflater
import com.valviza.unblock.free.accelerator.top.R

abstract class BaseUpgradeView(
    val activity: MainActivity,
    val container: ViewGroup,
    val upgradeView: UpgradeViews,
) {
    var titleView: TextView? = null
    var messageView: TextView? = null
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null
    var progressBar: ProgressBar? = null

    /**
     * Inflated into the container on first access, hidden, so the first hide or show call builds
     * the view.
     */
    val rootView: View by lazy {
        val view = LayoutInflater.from(activity).inflate(R.layout.upgrade_dialog, container, false)
        titleView = view.findViewById(R.id.upgrade_dialog_title)
        messageView = view.findViewById(R.id.upgrade_dialog_message)
        cancelButton = view.findViewById(R.id.upgrade_dialog_cancel)
        confirmButton = view.findViewById(R.id.upgrade_dialog_confirm)
        progressBar = view.findViewById(R.id.upgrade_dialog_progress)
        view.visibility = View.GONE
        container.addView(view)
        view
    }

    val logger = Logger(javaClass.name)
    fun hide(upgradeContext: UpgradeContext) {
        val isShow = rootView.visibility == View.VISIBLE
        val isHide = !isShow
        if (isHide) {
            logger.warn("hide %s, %s", upgradeContext, isHide)
            return
        }
        rootView.visibility = View.GONE
        logger.warn("onHide %s", upgradeContext)
    }

    fun show(upgradeContext: UpgradeContext) {
        // Reading rootView here inflates the layout first, which sets the widget fields that
        // onShow dereferences with !!.
        val isShow = rootView.visibility == View.VISIBLE
        if (isShow) {
            logger.warn("show %s, %s", upgradeContext, isShow)
            return
        }
        rootView.visibility = View.VISIBLE
        onShow(upgradeContext)
    }

    abstract fun onShow(upgradeContext: UpgradeContext)
}
