/*
 * Sends clicks on the login screen's back, login and clear views to one handler, choosing the
 * action by the type given at construction.
 */
package com.valviza.unblock.free.accelerator.top.vip

import android.view.View
import android.widget.EditText

class VipLoginClickListener(private val activity: VipLoginActivity,private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // 0 closes, 1 logs in, and any other value clears the username field, which then hides the
        // clear icon through the username watcher.
        when (type) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // Reads both inputs at click time and sends them unchanged.
                activity.viewModel.login(userId = (activity.binding.x as EditText).text.toString(), password = (activity.binding.c as EditText).text.toString())
            }
            else -> {
                (activity.binding.x as EditText).setText("")
            }
        }
    }
}
