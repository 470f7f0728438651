/*
 * Builds the VIP login screen by inflating its layout, finding each required view by ID and
 * storing the views in a binding object that the click listeners and text watchers read back
 * through the activity. Typing in either input calls updateLoginButton, which enables the login
 * button only when both fields have text. Tapping the login button passes both strings to the view
 * model. When the view model's VIP status LiveData becomes true, the activity sets a result code
 * and closes. Credentials passed in the intent prefill the form.
 */
package com.valviza.unblock.free.accelerator.top.vip

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.F0_2
import androidx.constraintlayout.widget.ConstraintLayout
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.R
import com.belvetec.ang.dto.VipAccount
import app.reflect2.ViewBinderHelper as ViewFinder

class VipLoginActivity : BaseFragmentActivity() {

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes; the listeners
     * reach it through the activity instance.
     */
    val viewModel: VipLoginViewModel by viewModels()

    /**
     * Assigned in onCreate before any listener is attached; because it is lateinit, reading it
     * earlier throws.
     */
    lateinit var binding: F0_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_vip_login, null, false)
        // 手动绑定布局中的视图，缺少任一必需视图时抛出异常
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each lookup casts to a nullable type and falls back to missingView, so a layout without
        // any one of these IDs fails at once with that resource name in the message.
        val passwordInput = ViewFinder.findChildViewById(R.id.et_password, view) as EditText? ?: missingView(R.id.et_password)
        val usernameInput = ViewFinder.findChildViewById(R.id.et_user_id, view) as EditText? ?: missingView(R.id.et_user_id)
        val backButton = ViewFinder.findChildViewById(R.id.iv_back, view) as ImageView? ?: missingView(R.id.iv_back)
        // The logo is only checked for presence and is never stored in the binding.
        ViewFinder.findChildViewById(R.id.iv_logo, view) as ImageView? ?: missingView(R.id.iv_logo)
        val clearButton = ViewFinder.findChildViewById(R.id.iv_clear, view) as ImageView? ?: missingView(R.id.iv_clear)
        val loginButton = ViewFinder.findChildViewById(R.id.tv_login, view) as TextView? ?: missingView(R.id.tv_login)
        val firstLineView = ViewFinder.findChildViewById(R.id.line_user, view) ?: missingView(R.id.line_user)
        val secondLineView = ViewFinder.findChildViewById(R.id.line_password, view) ?: missingView(R.id.line_password)
        // The root view must be a ConstraintLayout, or this cast throws.
        val layout = view as ConstraintLayout
        binding = F0_2().apply {
            c = passwordInput
            x = usernameInput
            y = backButton
            z = clearButton
            w = loginButton
            v = firstLineView
            B = secondLineView
        }
        // Listeners are attached only after the binding is filled because each one reads views
        // through binding. Click types 0, 1 and 2 select back, login and clear; watcher types 0
        // and 1 separate the username input from the password input.
        setContentView(layout)
        (binding.y as ImageView).setOnClickListener(VipLoginClickListener(this,0))
        (binding.x as EditText).addTextChangedListener(VipLoginTextWatcher(this,0))
        (binding.c as EditText).addTextChangedListener(VipLoginTextWatcher(this,1))
        (binding.w as TextView).setOnClickListener(VipLoginClickListener(this,1))
        (binding.z as ImageView).setOnClickListener(VipLoginClickListener(this,2))
        if(intent.hasExtra("vip_data")){
            val vipAccount = intent.getParcelableExtra<VipAccount>("vip_data")
            val userId = vipAccount?.userId
            val password = vipAccount?.password
            // Prefill happens only when both values are present. Because setText fires the text
            // watchers, the login button state and the clear icon update as if the user had typed.
            if (userId != null && password != null) {
                (binding.x as EditText).setText(userId.toString())
                (binding.c as EditText).setText(password)
            }
        }

        // Only true closes the screen; false leaves it open. The observer is tied to this
        // activity's lifecycle.
        viewModel.vipStatusLiveData.observe(this) { value ->
            if(value){
                // The result is set before finish so that the code reaches the caller.
                setResult(10002)
                finish()
            }
        }

    }

    companion object{
        /**
         * Static so the watchers can call it. With both fields filled, alpha is 1.0 and the button
         * is enabled; if either field is empty, it dims to 0.5 and is disabled.
         */
        fun updateLoginButton(activity: VipLoginActivity) {
            // 根据输入框是否都有效，激活登录按钮
            val isValid = activity.isInputValid()
            // 让UI显示可用或不可用状态
            (activity.binding.w as TextView).alpha = if (isValid) 1.0f else 0.5f
            (activity.binding.w as TextView).isEnabled = isValid
        }
    }

    /**
     * Any non-empty text counts as valid, including text that is only whitespace.
     */
    fun isInputValid(): Boolean {
        return (binding.x as EditText).text.isNotEmpty() && (binding.c as EditText).text.isNotEmpty()
    }


}
