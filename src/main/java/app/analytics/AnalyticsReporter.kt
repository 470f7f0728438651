/*
 * Builds analytics events for connection attempts, HTTP calls, pings, clicks and traffic prompts,
 * and hands each one to EventReporter under a fixed event name. initAnalytics sets up Firebase
 * Analytics and asks for the app instance id. AnalyticsTaskListener receives that answer and
 * writes firebaseInstallId; on a null or failed result it calls scheduleInstanceIdRetry, which
 * posts a delayed task on the main thread. saveInstallId persists the id and requests user info,
 * but only while FirebaseIdProvider still returns an empty id. retryCount, retryScheduled and
 * firebaseInstallId are mutable state shared between this object and the listener.
 */
package app.analytics

import android.content.ContextWrapper
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.connect.ServerSelector
import app.dns.AppSettings
import app.dns2.HttpResultInfo
import app.logging.Logger
import app.logs.MidManager
import app.report.EventReporter
import app.task.RunnableTask
import app.user.FirebaseIdProvider
import app.user.StoreProvider
import com.alibaba.fastjson.JSON
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.main.ApiRequests
import com.valviza.unblock.free.accelerator.top.net.HttpResultCallback.HttpDownloaderResult
import com.valviza.unblock.free.accelerator.top.repository.entities.HttpPingResult
import java.util.Locale
import org.json.JSONObject

object AnalyticsReporter {
    val logger: Logger = Logger(AnalyticsReporter::class.java.name)

    /**
     * Set by AnalyticsTaskListener when an instance id lookup returns a result; saveInstallId
     * writes this value to the user store.
     */
    @JvmField
    var firebaseInstallId: String = ""
    /**
     * Each call to scheduleInstanceIdRetry increments this before computing the delay, so it is
     * also the exponent of the backoff.
     */
    var retryCount: Int = 0
    /**
     * The kind-0 listener sets this before its call to scheduleInstanceIdRetry, so a repeated
     * callback does not start a second chain; the kind-1 listener clears it on success.
     */
    var retryScheduled: Boolean = false

    /**
     * Bound to the main looper, so delayed retry tasks run on the main thread; lazy, so it is
     * created only when a retry is first scheduled.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun initAnalytics(context: ContextWrapper) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // The user id comes from the mid for the given context, while the user property below uses
        // the mid for the application instance.
        val mid = MidManager.getMid(context)
        firebaseAnalytics.setUserId(mid)

        val mid2 = MidManager.getMid(AcceleratorApplication.instance)
        firebaseAnalytics.setUserProperty("mid", mid2)

        // The instance id arrives asynchronously; listener kind 0 stores it, schedules a retry
        // when it is missing and then calls saveInstallId.
        firebaseAnalytics.getAppInstanceId().addOnCompleteListener(AnalyticsTaskListener(0))
        // Stored on the application so other code can reach the same analytics instance.
        AcceleratorApplication.instance.firebaseAnalytics = firebaseAnalytics
    }

    @JvmStatic
    fun reportVpnConnect(isSuccess: Boolean) {
        val json = JSONObject()
        // The session id and selected link fall back to an empty string and -1 when the cache
        // store is absent, so both keys are still present in the event.
        json.put("sessionId", StoreProvider.getCacheStore()?.decodeString("server_session_id", "") ?: "")
        json.put("isSuccess", isSuccess)
        val serverAddress = ServerSelector.getCurrentServerAddress()
        json.put("server_address", serverAddress.first)
        json.put("server_port", serverAddress.second.toInt())
        json.put("pingUrl", ServerSelector.findCurrentServer()?.pingUrl ?: "")
        json.put("select_link", StoreProvider.getCacheStore()?.decodeInt("server_net_select", -1) ?: -1)
        // Only the connect-result event carries the per-app proxy mode and list; reportConnectStep
        // leaves them out.
        json.put("app_proxy_model", AppSettings.isServerSelectable())

        val mmkv = AppSettings.getSettingMmkv()
        json.put("app_proxy_list", mmkv?.decodeString("pref_per_app_proxy_list") ?: "")
        EventReporter.report("vpn_connect_result", json.toString())
    }

    @JvmStatic
    fun reportConnectStep(step: String?, failMessage: String, isSuccess: Boolean) {
        val json = JSONObject()
        json.put("sessionId", StoreProvider.getCacheStore()?.decodeString("server_session_id", "") ?: "")
        // A null step leaves no step key, because org.json's put with a null value removes the
        // key.
        json.put("step", step)
        json.put("failMsg", failMessage)
        json.put("isSuccess", isSuccess)
        val serverAddress = ServerSelector.getCurrentServerAddress()
        json.put("server_address", serverAddress.first)
        json.put("server_port", serverAddress.second.toInt())
        json.put("pingUrl", ServerSelector.findCurrentServer()?.pingUrl ?: "")
        json.put("select_link", StoreProvider.getCacheStore()?.decodeInt("server_net_select", -1) ?: -1)
        EventReporter.report("vpn_connect_step", json.toString())
    }

    @JvmStatic
    fun reportHttpResult(flag: Int, url: String, result: HttpDownloaderResult, message: String, error: String, time: Long, resultInfo: HttpResultInfo) {
        val flagText = flag.toString()
        var retCode: Long = -1
        var retMsg = "null"
        var toastMsg = ""

        // A body containing a brace is treated as JSON, and the code becomes the flag plus the
        // parsed return code: flag 3 with retCode 0 gives 3 "retCode":0. Otherwise the flag and
        // the raw text are joined by a space, so flag 3 with body timeout gives 3 timeout.
        val code = if (message.contains("{")) {
            try {
                val responseJson = JSON.parseObject(message)
                // For each field, the first key found wins: retCode is read from retCode, else
                // result; retMsg from retMsg, else resMsg; the toast text is taken from the first
                // of three keys tried in order.
                if (responseJson.containsKey("retCode")) {
                    retCode = responseJson.getIntValue("retCode").toLong()
                } else if (responseJson.containsKey("result")) {
                    retCode = responseJson.getIntValue("result").toLong()
                }
                if (responseJson.containsKey("retMsg")) {
                    retMsg = responseJson.getString("retMsg")
                } else if (responseJson.containsKey("resMsg")) {
                    retMsg = responseJson.getString("resMsg")
                }
                if (responseJson.containsKey("toatMsg")) {
                    toastMsg = responseJson.getString("toatMsg")
                } else if (responseJson.containsKey("resToast")) {
                    toastMsg = responseJson.getString("resToast")
                } else if (responseJson.containsKey("toastMsg")) {
                    toastMsg = responseJson.getString("toastMsg")
                }
            } catch (e: Exception) {
                // If parsing fails, the toast text is cleared. retCode and retMsg keep any value
                // already read, or else their defaults -1 and "null", and the code string is still
                // built from retCode.
                LoggerHolder.logger.error(e, "handleBaseStaHttpData", *emptyArray<Any>())
                toastMsg = ""
            }
            // Locale.US keeps the digits ASCII whatever the device locale.
            val formattedRetCode = String.format(Locale.US, " \"retCode\":%d", retCode)
            val codeBuilder = StringBuilder()
            codeBuilder.append(flagText)
            codeBuilder.append(formattedRetCode)
            codeBuilder.toString()
        } else {
            // long plain-text bodies are cut to 2048 characters
            val truncated = if (message.length > 2048) message.substring(0, 2048) else message
            val codeBuilder = StringBuilder()
            codeBuilder.append(flagText)
            codeBuilder.append(" ")
            codeBuilder.append(truncated)
            codeBuilder.toString()
        }

        val parsedUrl = Uri.parse(url)
        // When the parsed URL has no host or path, the event reports an empty domain or path
        // instead of null.
        val fromHost = if (parsedUrl.host != null) parsedUrl.host!! else ""
        val fromPath = if (parsedUrl.path != null) parsedUrl.path!! else ""
        val reportJson = com.alibaba.fastjson.JSONObject()
        reportJson.put("url", url)
        reportJson.put("code", code)
        reportJson.put("result", result.name)
        reportJson.put("flag", flag)
        reportJson.put("retMsg", retMsg)
        reportJson.put("toastMsg", toastMsg)
        reportJson.put("msgLength", 0L)
        reportJson.put("time", time)
        reportJson.put("ip", resultInfo.ip)
        reportJson.put("protocol", resultInfo.protocol)
        reportJson.put("x-server-addr", resultInfo.serverAddr)
        reportJson.put("X-REQID", resultInfo.requestId)
        reportJson.put("hasToken", resultInfo.hasToken)
        reportJson.put("domain", fromHost)
        reportJson.put("path", fromPath)
        reportJson.put("httpCode", resultInfo.statusCode)
        reportJson.put("retCode", retCode)
        reportJson.put("error", error)
        EventReporter.report("http", reportJson.toString())
    }

    @JvmStatic
    fun reportHttpPing(httpPingResult: HttpPingResult, error: String?, isVpnConnect: Boolean, isTest: Boolean) {
        val json = JSONObject()
        // The ping result is serialized by Gson and parsed back, so it is nested as an object
        // rather than as an escaped string.
        json.put("value_obj", JSONObject(Gson().toJson(httpPingResult)))
        if (!error.isNullOrEmpty()) {
            json.put("error", error)
        }
        // isVpnConnect takes precedence, so with both flags true the event is
        // http_ping_connect_result.
        EventReporter.report(
            if (isVpnConnect) "http_ping_connect_result"
            else if (isTest) "test_http_ping_result"
            else "http_ping_result"
        , json.toString())
    }

    @JvmStatic
    fun reportTrafficMore(from: String, url: String, isUseUp: Boolean) {
        val json = com.alibaba.fastjson.JSONObject()
        json.put("from", from)
        json.put("url", url)
        json.put("is_use_up", isUseUp)
        // Passes the JSON object itself to reportJson instead of a string.
        EventReporter.reportJson("traffic_more", json)
    }

    @JvmStatic
    fun reportClick(page: String, event: String, map: Map<String, Any>?) {
        val json = JSONObject()
        // Non-empty names get p_ and i_ prefixes: page home and event tap give p_home, i_tap and
        // page_event p_home_i_tap. An empty page stays empty, giving _i_tap.
        val pageName = if (page.isEmpty()) page else "p_$page"
        val eventName = if (event.isEmpty()) event else "i_$event"
        json.put("page", pageName)
        json.put("event", eventName)
        json.put("page_event", "${pageName}_${eventName}")
        // Extra entries are written after the fixed keys, so a map key such as page overwrites the
        // prefixed value.
        map?.forEach { (key, value) ->
            json.put(key, value)
        }
        EventReporter.report("click", json.toString())
    }

    /** Sends an event with a JSON text value to the statistics reporter. */
    @JvmStatic
    fun logEvent(key: String, value: String) {
        EventReporter.report(key, value)
    }

    /**
     * Does nothing once FirebaseIdProvider returns a non-empty id. Otherwise retryCount is
     * incremented before the shift, so the first delay is 2000 ms, then 4000, then 8000.
     */
    fun scheduleInstanceIdRetry() {
        if (FirebaseIdProvider.getFirebaseInstallId().isNotEmpty()) return

        // delay doubles with every retry
        mainHandler.postDelayed(
            RunnableTask(3),
            1000L shl (++retryCount)
        )
    }

    fun saveInstallId() {
        // Acts only while FirebaseIdProvider reports no id. It writes firebaseInstallId under
        // firebase_install_id in the user store, skipping the write if that store is null, and
        // then requests user info with false whether or not the write happened.
        if (FirebaseIdProvider.getFirebaseInstallId().isEmpty()) {
            StoreProvider.getUserStore()?.encode(
                "firebase_install_id",
                firebaseInstallId
            )
            ApiRequests.requestUserInfoForDomains(false)
        }
    }
}
