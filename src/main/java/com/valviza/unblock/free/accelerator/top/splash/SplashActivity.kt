/*
 * Runs the launch screen. onCreate updates the stored launch counters, then publishes the stored
 * private_statement flag through SplashViewModel and observes it. A true flag calls
 * onServiceCreated once services have started, which starts a remote config fetch and then either
 * goes to MainActivity or schedules a 2000 ms timeout. A false flag shows the agreement dialog and
 * marks the app for shutdown in onDestroy. gotoMainActivity copies a web URL or a VIP account from
 * the launching intent onto the MainActivity intent.
 */
package com.valviza.unblock.free.accelerator.top.splash

import ads.AdDataProvider
import app.report.EventReporter
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.main.ApiRequests as AppState
import com.valviza.unblock.free.accelerator.top.main.setHttpApiRequested
import com.valviza.unblock.free.accelerator.top.main.MainActivity
import com.belvetec.ang.dto.SchemeVipAccount
import com.belvetec.ang.dto.VipAccount
import app.logging.Logger
import app.traffic.TrafficDayHelper
import app.user.StoreProvider
import app.user.UserCache
import app.ui.terms.AgreementDialogFragment as UserAgreementDialog
import java.util.Calendar
import java.util.Date
import java.util.Timer

class SplashActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Default start for launch_app_day, so the first counted day stores 1.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set when the agreement dialog is shown, so that onDestroy shuts the whole app down.
     */
    var shouldReleaseApp: Boolean = false
    /**
     * onServiceCreated reads this together with readyToGoMain; neither is assigned in this class.
     */
    var timerFinished: Boolean = false
    var serviceCreated: Boolean = false
    var readyToGoMain: Boolean = false
    private var timer: Timer? = null

    val log = Logger(SplashActivity::class.java.name)

    val viewModel by viewModels<SplashViewModel>()

    override fun onServiceCreated() {
        // The body runs at most once per activity instance, whether it is reached from the
        // observer or from the base class.
        if (serviceCreated)
            return
        serviceCreated = true

        log.warn("onServiceCreated")

        if (UserCache.isForbidden()) {
            AppState.logger.warn("initHttpApiRequest isForbidden")
        } else {
            val remoteConfig = Firebase.remoteConfig
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings { })
            val defaults = HashMap<String, Any>()
            // The remote default mirrors the locally stored value and falls back to false when
            // there is no store.
            defaults["auto_upload_log"] =
                StoreProvider.getUserStore()?.decodeBool("auto_upload_log", false) ?: false
            remoteConfig.setDefaultsAsync(defaults)
            val fetchTask = remoteConfig.fetchAndActivate()
            fetchTask.addOnCompleteListener { }
            // Only a successful fetch overwrites the stored auto_upload_log with the activated
            // remote value.
            fetchTask.addOnSuccessListener {
                StoreProvider.getUserStore()?.encode(
                    "auto_upload_log",
                    remoteConfig.getBoolean("auto_upload_log")
                )
            }
            fetchTask.addOnFailureListener { }
            AppState.setHttpApiRequested(true)
        }

        // If the timer has already finished, navigation happens here only when readyToGoMain is
        // set; otherwise a SplashTimeoutTask is scheduled 2000 ms out.
        if (timerFinished) {
            if (readyToGoMain)
                gotoMainActivity()
        } else
            timer = Timer().also { it.schedule(SplashTimeoutTask(this), 2000) }
    }

    fun handleVipScheme(intent: Intent) {
        val params = this@SplashActivity.intent.data?.getQueryParameter("params")?.let {
            var userId: String? = null
            var password: String? = null
            var autoLogin = false
            this@SplashActivity.intent.data?.getQueryParameter("type")?.let {
                if (it == "autoLogin") {
                    autoLogin = true
                }
            }
            // decodes the hex encoded account data
            it.chunked(2).map {
                // Each two-character pair is read as one base-16 byte, so 7b becomes 123; the
                // joined text has blog.cloudflare.com removed and is parsed as SchemeVipAccount
                // JSON.
                it.toByte(16)
            }.toByteArray().run {
                String(this)
            }.replace("blog.cloudflare.com", "").run {
                Gson().fromJson(this, SchemeVipAccount::class.java)
            }?.let {
                userId = it.userid
                password = it.pwd
            }
            log.debug("userId : $userId")

            log.debug("password : ${password?.let { "******" }}")

            val data = this@SplashActivity.intent.data
            // The report is sent even when decoding yields no account, but only if an
            // EventReporter instance exists.
            EventReporter.instance?.let { reporter ->
                JSONObject().let {
                    // without the query: its params carry the account and its password
                    it.put("scheme", data?.buildUpon()?.clearQuery()?.build()?.toString() ?: "")
                    it.put("userId", userId)
                    reporter.report("vip-sign-in-scheme", it)
                }
            }

            if (userId != null && password != null) {
                // The !! are needed because vars captured and changed inside lambdas are not
                // smart-cast.
                return@let VipAccount(userId!!, password!!, autoLogin)
            }
            null
        }
        params?.let { intent.putExtra("vip_data", it) }
    }

    fun gotoMainActivity() {
        log.warn("gotoMainActivity")


        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("from", 1)
        try {
            // A flag extra of 1 takes precedence over any data URI, and web_url then comes from
            // TrafficDayHelper.
            if (this@SplashActivity.intent.getIntExtra("flag", 0) == 1) {
                val webURL: String = if (TrafficDayHelper.isDayFlowExhausted()) {
                    TrafficDayHelper.getPackageListUrl()
                } else {
                    TrafficDayHelper.getPackageListUrl()
                }
                intent.putExtra("web_url", webURL)
                log.debug("webUrl : $webURL")
            } else if (this@SplashActivity.intent.data != null) {
                val scheme = this@SplashActivity.intent.scheme
                val host = this@SplashActivity.intent.data?.host
                log.debug("scheme : $scheme")
                log.debug("host : $host")
                val webURL = this@SplashActivity.intent.data?.getQueryParameter("webURL")
                // Without a non-empty webURL query parameter, the URI is treated as a VIP sign-in
                // scheme.
                if (webURL == null || webURL.isEmpty()) {
                    handleVipScheme(intent)
                } else {
                    intent.putExtra("web_url", webURL)
                    log.debug("webUrl : $webURL")
                }
            }
        } catch (e: Exception) {
            // A failure while reading the extras or decoding is only logged, so MainActivity still
            // starts, just without the extra.
            log.info(Log.getStackTraceString(e))
        }
        startActivity(intent)

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        statusBar(findViewById(R.id.headerTab))

        // read only for its initialization
        AdDataProvider.appAdData
        findViewById<View>(R.id.adView).visibility = View.GONE

        val embezzle = StoreProvider.getUserStore()?.decodeBool("embezzle") ?: false
        // Runs once, because the is_remove_embezzle key is written before embezzle and
        // embezzle_type are removed.
        if (embezzle && StoreProvider.getUserStore()?.containsKey("is_remove_embezzle") != true) {
            StoreProvider.getUserStore()?.encode("is_remove_embezzle", true)
            StoreProvider.getUserStore()?.remove("embezzle")
            StoreProvider.getUserStore()?.remove("embezzle_type")
        }


        if (StoreProvider.getUserStore()?.containsKey("first_open") != true) {
            StoreProvider.getUserStore()?.encode("first_open", true)
            EventReporter.report("first_open", JSONObject())
        }

        // A missing value gives 0, which falls in 1970, so the first launch always counts as a new
        // day.
        val last =
            StoreProvider.getUserStore()?.decodeLong(
                "launch_time_last",
                0
            ) ?: 0

        val instanceLast = Calendar.getInstance()
        instanceLast.time = Date(last)
        val instanceCurrent = Calendar.getInstance()
        instanceCurrent.time = Date(System.currentTimeMillis())

        // Both the year and the day of year are compared; for example, a last launch at 23:50 and
        // a launch now at 00:10 the next day increments launch_app_day once.
        if (instanceLast[Calendar.YEAR] != instanceCurrent[Calendar.YEAR] || instanceLast[Calendar.DAY_OF_YEAR] != instanceCurrent[Calendar.DAY_OF_YEAR])
            StoreProvider.getUserStore()?.encode(
                "launch_app_day",
                StoreProvider.getUserStore()?.decodeInt("launch_app_day", DEFAULT_VALUE)?.plus(1) ?: 1
            )

        val currentTime = System.currentTimeMillis()

        // Written after the comparison, so the next launch compares against this one.
        StoreProvider.getUserStore()?.encode("launch_time_last", currentTime)

        // The value is set before observing, so the observer gets it once the activity starts; a
        // missing store counts as true.
        viewModel.lazyLiveData.value.setValue(
            StoreProvider.getUserStore()?.decodeBool("private_statement", true) ?: true
        )

        viewModel.lazyLiveData.value.observe(this, Observer {
            if (it != false) {
                if (AppManager.servicesStarted) {
                    onServiceCreated()
                }
            } else {
                shouldReleaseApp = true

                UserAgreementDialog().show(supportFragmentManager, "UserAgreementDialog")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps a scheduled SplashTimeoutTask from running after the activity is
        // destroyed.
        timer?.cancel()

        if (shouldReleaseApp)
            AcceleratorApplication.instance.shutdownApp()
    }
}
