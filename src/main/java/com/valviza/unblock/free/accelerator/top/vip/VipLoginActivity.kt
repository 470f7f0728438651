package com.valviza.unblock.free.accelerator.top.vip

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.F0_2
import androidx.constraintlayout.widget.ConstraintLayout
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.belvetec.ang.dto.VipAccount
import app.reflect2.ViewBinderHelper as ViewFinder

class VipLoginActivity : BaseFragmentActivity() {

    val viewModel: VipLoginViewModel by viewModels()

    lateinit var binding: F0_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131492901, null, false)
        // 手动绑定布局中的视图，缺少任一必需视图时抛出异常
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val passwordInput = ViewFinder.findChildViewById(2131296452, view) as EditText? ?: missingView(2131296452)
        val usernameInput = ViewFinder.findChildViewById(2131296453, view) as EditText? ?: missingView(2131296453)
        val backButton = ViewFinder.findChildViewById(2131296574, view) as ImageView? ?: missingView(2131296574)
        ViewFinder.findChildViewById(2131296575, view) as ImageView? ?: missingView(2131296575)
        val clearButton = ViewFinder.findChildViewById(2131296576, view) as ImageView? ?: missingView(2131296576)
        val loginButton = ViewFinder.findChildViewById(2131296894, view) as TextView? ?: missingView(2131296894)
        val firstLineView = ViewFinder.findChildViewById(2131296909, view) ?: missingView(2131296909)
        val secondLineView = ViewFinder.findChildViewById(2131296910, view) ?: missingView(2131296910)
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
            if (userId != null && password != null) {
                (binding.x as EditText).setText(userId.toString())
                (binding.c as EditText).setText(password)
            }
        }

        viewModel.vipStatusLiveData.observe(this) { value ->
            if(value){
                setResult(10002)
                finish()
            }
        }

    }

    companion object{
        fun updateLoginButton(activity: VipLoginActivity) {
            // 根据输入框是否都有效，激活登录按钮
            val isValid = activity.isInputValid()
            // 让UI显示可用或不可用状态
            (activity.binding.w as TextView).alpha = if (isValid) 1.0f else 0.5f
            (activity.binding.w as TextView).isEnabled = isValid
        }
    }

    fun isInputValid(): Boolean {
        return (binding.x as EditText).text.isNotEmpty() && (binding.c as EditText).text.isNotEmpty()
    }


}
