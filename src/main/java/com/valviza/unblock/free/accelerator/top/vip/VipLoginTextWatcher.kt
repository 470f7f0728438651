/*
 * Refreshes the login button whenever either input changes. Type 0 marks the username watcher,
 * which also shows the clear icon only while the username has text.
 */
package com.valviza.unblock.free.accelerator.top.vip

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

class VipLoginTextWatcher(private val activity: VipLoginActivity,
                          val type: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs after every edit, including programmatic setText calls from the prefill and from the
     * clear button.
     */
    override fun afterTextChanged(s: Editable) {
        when(type) {
            0 -> {
                VipLoginActivity.updateLoginButton(activity)
                (activity.binding.z as ImageView).visibility = if ((activity.binding.x as EditText).text.isNotEmpty()) View.VISIBLE else View.GONE
            }
            else -> {
                VipLoginActivity.updateLoginButton(activity)
            }
        }
    }
}
