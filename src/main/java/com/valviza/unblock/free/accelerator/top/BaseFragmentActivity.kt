/*
 * Gives every screen an edge-to-edge window, plus helpers that move views out from under the
 * status bar. onCreate makes the status bar transparent and lays the content behind it. statusBar,
 * initToolbar and setupRootView install inset listeners that read the status bar height on every
 * inset dispatch. They apply that height either as a view's height or as its top padding.
 */
package com.valviza.unblock.free.accelerator.top

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.valviza.unblock.free.accelerator.top.firebase.analytics.AnalyticsActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Base of every screen: the content is laid out under a transparent status bar, and views given
 * to [statusBar], [initToolbar] or [setupRootView] are padded clear of it. Its base sets up the
 * analytics (user id, app instance id) on create.
 */
open class BaseFragmentActivity : AnalyticsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 is a fully transparent color. With the two flags below, the layout extends beneath the
        // status bar, so the helpers have to add the offset themselves.
        window.statusBarColor = 0
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Called by a screen once the application's services are up (AppManager.servicesStarted) and
     * it may use them; they start in Application.onCreate, before any screen.
     */
    open fun onServiceCreated() {}

    /** Makes [view] (a header) as tall as the status bar. */
    fun statusBar(view: View?) {
        if (view == null) return
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val params: ViewGroup.LayoutParams = v.layoutParams
            params.height = top
            v.layoutParams = params
            insets
        }
        // Requests a fresh inset pass, so the listener runs even when insets were dispatched
        // before it was set.
        ViewCompat.requestApplyInsets(view)
    }

    /** Pads a screen's root, which holds its toolbar, clear of the status bar. */
    fun initToolbar(root: View) = setupRootView(root)

    companion object {
        @JvmStatic
        fun setupRootView(root: View) {
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                // Left, right and bottom padding are kept. The top is replaced rather than added
                // to, so repeated inset passes do not make it grow.
                v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
                insets
            }
            ViewCompat.requestApplyInsets(root)
        }

        @JvmStatic
        fun initRootView(root: View) = setupRootView(root)
    }
}
