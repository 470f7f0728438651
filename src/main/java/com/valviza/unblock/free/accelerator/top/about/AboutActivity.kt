/*
 * Builds the about screen: it inflates the binding, fills in the toolbar title and version name,
 * and wires each button to an AboutClickListener whose integer type picks the action. It also puts
 * a long-click on the version name. It then creates a SharedHelper, observes its second value
 * through LambdaAdapter so that AboutUpdateCallback type 0 can update the version row, and starts
 * an update check. onActivityResult clears that value for request code 2 on any non-OK result.
 * onDestroy empties the handler that AboutUpdateCallback posts to.
 */
package com.valviza.unblock.free.accelerator.top.about

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.R
import databinding.AboutActivityBinding
import app.logging.Logger
import app.ttl.SystemUtil

class AboutActivity : BaseFragmentActivity() {
    private val logger: Logger = Logger(AboutActivity::class.java.name)

    /**
     * Created on first access, which is setContentView in onCreate; AboutUpdateCallback reads its
     * views, so those callbacks rely on onCreate having run.
     */
    val binding: AboutActivityBinding by lazy { AboutActivityBinding.inflate(layoutInflater) }
    val viewModel: AboutViewModel by viewModels()
    /**
     * Assigned in onCreate before anything observes it; AboutClickListener type 3 and
     * onActivityResult read it, so they also depend on onCreate.
     */
    lateinit var updateManager: SharedHelper

    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        BaseFragmentActivity.initRootView(binding.root)
        binding.appToolbar.title.text = SystemUtil.getStringRes(R.string.about)
        binding.appToolbar.back.setOnClickListener(AboutClickListener(this, 0))
        binding.aboutVersionName.text = SystemUtil.getVersionName(this)
        binding.aboutVersionName.setOnLongClickListener(AboutLongClickListener(this))
        binding.checkVersion.setOnClickListener(AboutClickListener(this, 1))
        binding.encryptionStandard.setOnClickListener(AboutClickListener(this, 2))
        binding.versionUpdate.setOnClickListener(AboutClickListener(this, 3))
        binding.checkUpload.setOnClickListener(AboutClickListener(this, 4))

        // The observer is bound to this activity's lifecycle, so LiveData stops delivering to it
        // once the activity is destroyed.
        updateManager = SharedHelper(0)
        (updateManager.second as MutableLiveData<Any?>).observe(this, LambdaAdapter(AboutUpdateCallback(this, 0), 0))
        updateManager.checkForUpdate(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending post, including the StatusUpdateRunnable queued by
        // AboutUpdateCallback, so none of them runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) { // update result
            updateManager.logger.trace("updateResult result $resultCode")
            // -1 is Activity.RESULT_OK; any other result, including cancel (0), sets null on
            // second.
            if (resultCode != Activity.RESULT_OK) {
                (updateManager.second as MutableLiveData<Any?>).value = null
            }
        }
    }
}
