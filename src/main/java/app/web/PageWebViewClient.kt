package app.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Process
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.commit
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.main.ApiRequests
import com.valviza.unblock.free.accelerator.top.main.MainTask as MainActivityInitializer
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity
import com.belvetec.ang.dto.SchemeVipAccount
import com.belvetec.ang.dto.VipAccount
import app.analytics.AnalyticsReporter
import app.dns.DnsUtils
import app.report.EventReporter
import app.ttl.ReceiverLogs

/**
 * Keeps no state of its own and calls back into the fragment it serves for logging, loading,
 * closing and opening intents.
 */
internal class PageWebViewClient(private val webPage: WebPageFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webPage.logger.warn("onPageFinished() url=%s", url)
        EventReporter.reportWebEvent("onPageFinished", url, webPage.supportSwitchDomain, "")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webPage.logger.warn("onPageStarted() url=%s", url)
        EventReporter.reportWebEvent("onPageStarted", url, webPage.supportSwitchDomain, "")
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // errorCode holds one of WebViewClient's ERROR_ constants, and only the timeout and lookup
        // codes lead to a retry below.
        super.onReceivedError(view, errorCode, description, failingUrl)
        webPage.logger.info("onReceivedError() errorCode=%s, description=%s, failingUrl=%s", errorCode, description, failingUrl)
        // pendingUrl receives a marker naming this callback rather than an address, so it records
        // which failure happened last.
        webPage.pendingUrl = "onReceivedError"
        // Stays empty when no switch happens, so the reported detail then ends with an empty
        // nextUrl.
        var nextUrl = ""
        // switch to the next domain on timeout or host lookup failure
        if (webPage.supportSwitchDomain
            && (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP)
            && webPage.getDomainSwitcher().let { it.index < it.urls.value.size - 1 }
        ) {
            // The guard keeps index below the last position, so a further URL always exists here.
            // For example, with three URLs and index 1 the page switches once more, but at index 2
            // it stops.
            nextUrl = webPage.getDomainSwitcher().nextUrl()
            webPage.loadUrl(nextUrl)
        }
        val detail = "errorCode:${errorCode} description:${description} nextUrl:${nextUrl}"
        EventReporter.reportWebEvent("onReceivedError", failingUrl, webPage.supportSwitchDomain, detail)
    }


    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Safe calls print null when the request or response is missing, so the detail string is
        // always built.
        val detail = "statusCode:${errorResponse?.statusCode} reasonPhrase:${errorResponse?.reasonPhrase} reqUrl:${request?.url}"
        webPage.logger.info("onReceivedHttpError() $detail")
        // Reports the page's current URL, while the failed resource's URL is kept in the detail as
        // reqUrl, so a sub-resource failure shows under its page.
        EventReporter.reportWebEvent("onReceivedHttpError", view?.url ?: "",webPage.supportSwitchDomain, detail)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The base implementation cancels the load, so the certificate error is never accepted and
        // the only recovery is moving to another domain below.
        super.onReceivedSslError(view, handler, error)
        webPage.logger.info("onReceivedSslError() url=${webPage.currentUrl} error=%s", error)
        webPage.pendingUrl = "onReceivedSslError"
        val switchDomain = webPage.supportSwitchDomain
        var nextUrl = ""
        // Unlike onReceivedError, any SSL error qualifies here; only the switch flag and the
        // remaining-URL check gate the move.
        if (switchDomain && webPage.getDomainSwitcher().let { it.index < it.urls.value.size - 1 }) {
            // apply loads the next URL and still returns it, so nextUrl carries it into the
            // report.
            nextUrl = webPage.getDomainSwitcher().nextUrl().apply { webPage.loadUrl(this) }
        }
        val detail = "error:${error} nextUrl:${nextUrl}"
        val url = view?.url ?: ""
        EventReporter.reportWebEvent("onReceivedSslError", url, webPage.supportSwitchDomain, detail)
    }

    /**
     * Every branch returns true, which tells WebView the app handled the URL, so WebView never
     * loads a URL itself and all loading goes through the fragment's loadUrl.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        var tempUrl = url
        EventReporter.reportStep("start")
        // The url parameter is non-null in this signature, so only the empty string reaches this
        // branch.
        return if (tempUrl.isNullOrEmpty()) {
            EventReporter.reportStep("url is null")
            true
        } else if (tempUrl.startsWith("outside://")) {
            val outsideUrl = tempUrl.replace("outside://", "")
            AnalyticsReporter.reportClick("web","outside", hashMapOf<String, Any>("url" to outsideUrl))
            val activity = webPage.activity
            if (activity != null && outsideUrl.isNotEmpty()) {
                ReceiverLogs.logger.warn("jumpToBrowser() outsideUrl=$outsideUrl")
                val uri = Uri.parse(outsideUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // open Telegram links in the installed Telegram app
                if (isTelegramLink(uri) && DnsUtils.hasInstalledTelegram()) {
                    intent.setPackage(DnsUtils.getInstalledTelegramPackage())
                }
                // The intent starts only if some activity can handle it; otherwise it is dropped
                // without a log line.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    try {
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        ReceiverLogs.logger.info("jumpToBrowser() e=${e.localizedMessage}")
                    }
                }
            } else {
                ReceiverLogs.logger.info("jumpToBrowser() activity is null.")
            }
            // The page closes whether or not the jump succeeded. Allowing state loss keeps the
            // commit from throwing after the activity has saved its state.
            if (webPage.params.finishAfterJump
                && webPage.activity != null
            ) {
                webPage.requireActivity().supportFragmentManager.commit(allowStateLoss = true) { remove(webPage) }
            }

            EventReporter.reportScheme("outside://", outsideUrl)
            webPage.logger.warn("onIntercept() jumpToBrowser, outsideUrl=$outsideUrl")
            true
        } else if (tempUrl.startsWith("inside://")) {
            val insideUrl = tempUrl.replace("inside://", "")
            AnalyticsReporter.reportClick("web","inside", hashMapOf<String, Any>("url" to insideUrl))
            val activity = webPage.activity
            WebPageActivity.start(activity, insideUrl)
            if (webPage.params.finishAfterJump
                && webPage.activity != null
            ) {
                webPage.requireActivity().supportFragmentManager.commit(allowStateLoss = true) { remove(webPage) }
            }

            EventReporter.reportScheme("inside://", insideUrl)
            webPage.logger.warn("onIntercept() open inside web Page, insideUrl=$insideUrl")
            true
        } else if (tempUrl.startsWith("v2ray://")) {
            val uri = Uri.parse(tempUrl)
            val paramType = uri.getQueryParameter("type")
            webPage.logger.warn("web trigger event, type $paramType")
            EventReporter.reportStep("before perform event")
            // the query is left out: a vip link's params carry the account and its password
            EventReporter.reportScheme("v2ray://", uri.buildUpon().clearQuery().build().toString())

            // Only /event and /vip are acted on; any other path returns true at once, after the
            // scheme has been reported.
            when (uri.path) {
                "/event" -> {
                    if (paramType == "restartapp") {
                        val context = AcceleratorApplication.instance
                        val activity = webPage.activity
                        // The app's own launch intent, with CLEAR_TOP, starts the main screen
                        // again before the current process is killed.
                        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity!!.startActivity(intent)
                        (activity as BaseFragmentActivity).overridePendingTransition(2130771980, 2130771980)
                        val eventReporter = EventReporter.instance
                        if (eventReporter != null) {
                            eventReporter.reportJson("web-restart-app", JSONObject())
                        }
                        // Ends the current process after the restart intent and the report have
                        // been issued, so the relaunched app runs in a new process.
                        Process.killProcess(Process.myPid())
                    } else if (paramType == "reload") {
                        // Despite its name, reload refetches user info rather than reloading the
                        // page.
                        ApiRequests.requestUserInfoForDomains(false)
                        val eventReporter = EventReporter.instance
                        if (eventReporter != null) {
                            eventReporter.reportJson("web-reload", JSONObject())
                        }
                    }
                    // closepage decides the page's fate after the event. A value of 1 finishes the
                    // hosting activity and returns at once, 2 asks the fragment to close itself,
                    // any other number leaves the page open, and a missing parameter does nothing.
                    uri.getQueryParameter("closepage")?.toInt()?.let {
                        when (it) {
                            1 -> {
                                webPage.activity?.finish()
                                return true
                            }
                            2 -> webPage.openWebPageClose()
                            else -> {}
                        }
                    }
                }
                "/vip" -> {
                    EventReporter.reportStep("before perform vip event")
                    // A non-empty webURL takes priority: the page opens and no sign-in is
                    // attempted.
                    val webUrl = uri.getQueryParameter("webURL")
                    if (!webUrl.isNullOrEmpty()) {
                        WebPageActivity.start(webPage.activity, webUrl)
                        EventReporter.reportStep("webUrl is not empty, stop perform vip event")
                    } else {
                        uri.getQueryParameter("params")?.let { params ->
                            val autoLogin = uri.getQueryParameter("type")?.let { it == "autoLogin" } == true
                            // params carries the account JSON as hex-encoded bytes
                            val data = params.chunked(2).map { it.toByte(16) }.toByteArray()
                            // For example, params "7b7d" becomes the bytes 0x7b 0x7d, which read
                            // as the text {}.
                            val decryptUrl = data.toString(Charsets.UTF_8)
                            // The fixed host text is cut out wherever it appears before the rest
                            // is parsed as JSON.
                            val src = decryptUrl.replace("blog.cloudflare.com", "")
                            // Gson fills SchemeVipAccount from the JSON. If userid or pwd is
                            // absent it stays null, and the sign-in below is then skipped.
                            val schemeVipAcc = Gson().fromJson(src, SchemeVipAccount::class.java)
                            val userId = schemeVipAcc?.userid
                            val password = schemeVipAcc?.pwd
                            val eventReporter = EventReporter.instance
                            if (eventReporter != null) {
                                val bodyJson = JSONObject().apply {
                                    put("userId", userId)
                                    // Only whether a password exists is reported, as *** or null,
                                    // never its value.
                                    put("password", password?.let { "***" })
                                    put("isAutoLogin", autoLogin)
                                }
                                eventReporter.reportJson("web-vip-sign-in", bodyJson)
                            }
                            EventReporter.reportStep("get userId : $userId and pwd : ${password?.let { "***" }}")

                            if (userId != null && password != null) {
                                val vipAccount = VipAccount(userId, password, autoLogin)
                                // The sign-in runs on the app's main activity, not the one hosting
                                // this page. The account is passed as that activity's vip_data
                                // intent extra before updateVipLoginByConfig is called.
                                val activity = AcceleratorApplication.instance.mainActivity
                                if (activity != null) {
                                    activity.intent.putExtra("vip_data", vipAccount)
                                    activity.updateVipLoginByConfig(MainActivityInitializer(activity, 2))
                                }
                                // With autoLogin, closepage works as in the /event case. Without
                                // it the page closes by default: 2 closes the fragment and
                                // returns, and any other or missing value finishes the activity.
                                if(autoLogin){
                                    uri.getQueryParameter("closepage")?.toInt()?.let {
                                        when (it) {
                                            1 -> {
                                                webPage.activity?.finish()
                                                return true
                                            }
                                            2 -> webPage.openWebPageClose()
                                            else -> {}
                                        }
                                    }
                                }else {
                                    if (uri.getQueryParameter("closepage")?.toInt() == 2) {
                                        webPage.openWebPageClose()
                                        return true
                                    }else{
                                        webPage.activity?.finish()
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    return true
                }
            }
            // Reached when /event or /vip finishes without an early return.
            true
        } else {
            EventReporter.reportStep("no scheme ,load common url")
            if (isTelegramLink(Uri.parse(tempUrl))) {
                val uri = Uri.parse(tempUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (DnsUtils.hasInstalledTelegram()) {
                    intent.setPackage(DnsUtils.getInstalledTelegramPackage())
                }
                webPage.openIntent(intent)
                return true
            }
            // http自动跳转https
            if (tempUrl.startsWith("http:")) {
                val json = JSONObject()
                json["url"] = tempUrl
                tempUrl = tempUrl.replace("http:", "https:")
                EventReporter.reportJson("http2https", json)
            }
            webPage.loadUrl(tempUrl)
            webPage.logger.warn("shouldOverrideUrlLoading() tempUrl=%s", tempUrl)

            // loaded above: the WebView must not load the original URL as well
            true
        }
    }

    /** A link to Telegram: its host is t.me or a name under it. */
    private fun isTelegramLink(uri: Uri) = uri.host?.let { it == "t.me" || it.endsWith(".t.me") } == true
}
