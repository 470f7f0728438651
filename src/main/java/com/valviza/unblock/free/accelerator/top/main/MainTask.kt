/*
 * A deferred action chosen by kind when it is invoked. It returns Unit, a Handler, or whatever
 * loadConfig returns.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.os.Handler
import android.os.Looper
import android.view.View
import app.vpn.VpnAdBootstrap
import state.McStateInfo

/**
 * The main screen's deferred work, by kind: 0 shows the floating ad box once its ad has loaded; 1
 * builds the connect-ad timer, whose message 1 ends the wait for the interstitial; 2 asks for the
 * configuration again when the VIP check found none.
 */
class MainTask(private val activity: MainActivity, private val kind: Int) : () -> Any? {
    /**
     * Any kind other than 0 and 1 reloads the configuration, not only kind 2.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            activity.mBinding.floatAdLayout.visibility = View.VISIBLE
            Unit
        }
        // Kind 1 runs nothing by itself: it returns the handler, which the caller must keep and
        // send message 1 to.
        1 -> Handler(Looper.getMainLooper()) { msg ->
            val ads = VpnAdBootstrap.getAdController()
            // The connect waits for a loading interstitial only until this timer; then it finishes.
            if (msg.what == 1 && ads.pendingShow) {
                // Clearing pendingShow first means the timer acts only once; a second message 1
                // finds it false and does nothing.
                ads.pendingShow = false
                activity.setProgressValue(100)
                McStateInfo.getInstance().onConnectFinished(activity)
            }
            true
        }
        else -> activity.getMainViewModel().loadConfig()
    }
}
