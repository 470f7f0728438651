/*
 * Hosts a single bridge-enabled WebView page whose appearance and target come from a
 * NavigationConfig that must be assigned before the view is created. onCreateView inflates the
 * layout and builds the binding, and onViewCreated configures the WebView, the close button and
 * the first URL. Every navigation goes through loadUrl, which refreshes identifying cookies for
 * white-listed hosts before loading. onDestroyView cancels pending work, detaches and destroys the
 * WebView, and reports the final URL state.
 */
package app.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity
import holder.ContextHolder as AppContextHolder
import app.cookie.CookieSetter
import app.cookie.DomainMatcher
import api.ApiDomainManager as ApiDomainList
import app.jsbridge.JsBridgeInterface
import app.logconfig.LogConfig
import app.logging.Logger
import app.logprinter.LogPrinter
import app.logs.MidManager
import app.reflect2.ViewBinderHelper
import app.dns2.RequestHeaders
import app.user.StoreProvider
import app.user.UserCache
import app.util.DataHolder
import app.ttl.SystemUtil
import app.ttl.UrlUtils
import app.report.EventReporter
import java.net.MalformedURLException
import java.net.URL

/**
 * Fragment that hosts a [BridgeWebView] page.
 */
class WebPageFragment : Fragment() {
    /**
     * Created on first access by invoking FragmentAction with argument 1 and casting the result.
     * Relative start URLs depend on its domain list and index.
     */
    private val fallbackUrlState: FallbackUrlState by lazy {
        FragmentAction(this, 1).invoke() as FallbackUrlState
    }
    /**
     * Main-looper handler for the delayed close-button reveal. onDestroyView clears all of its
     * callbacks.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private lateinit var webView: BridgeWebView
    var webPageActivity: WebPageActivity? = null
    /**
     * A single client instance is created with the fragment and attached to the WebView in
     * onViewCreated.
     */
    private val webViewClient = PageWebViewClient(this)
    /**
     * Must be assigned before onViewCreated runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: NavigationConfig
    /**
     * True only when the configured URL did not start with "http" and was resolved against the
     * switcher's domains. Only this class can change it.
     */
    var supportSwitchDomain: Boolean = false
        private set
    val logger = Logger(WebPageFragment::class.java.name)
    /**
     * loadUrl clears this field, and onDestroyView reports its last value.
     */
    var pendingUrl: String = ""
    private var initialUrl: String = ""
    var currentUrl: String = ""
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var binding: WebPageBinding? = null

    /**
     * Requires binding from onCreateView, hence the !! below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bdg = binding!!
        val mainWebView = (bdg.webView as BridgeWebView).also { webView = it }
        if (params.transparentBackground) {
            mainWebView.setBackgroundColor(Color.TRANSPARENT)
        }
        val wv = webView
        // Builds a suffix from the app-name string and the version name. If the context is
        // missing, the suffix starts at "_android/". No separator is added, so a version of 2.0
        // ends the agent string with "…_android/2.0".
        val extUa = (AppContextHolder.getInstance().context?.resources?.getString(R.string.tv_app_name)
            ?: "").let { "${it}_android/${SystemUtil.getVersionName(AcceleratorApplication.instance)}" }
        wv.settings.userAgentString = "${wv.settings.userAgentString}$extUa"
        WebViewInitializer.logger.info("initWebView:ua=${wv.settings.userAgentString}")
        wv.settings.mediaPlaybackRequiresUserGesture = false
        wv.settings.setJavaScriptEnabled(true)
        wv.requestFocusFromTouch()
        wv.settings.setUseWideViewPort(true)
        wv.settings.setLoadsImagesAutomatically(true)
        wv.settings.setDatabaseEnabled(true)
        // Private app directory used for WebView database storage.
        val databasePath = AcceleratorApplication.instance.getDir("database", Context.MODE_PRIVATE).path
        wv.settings.setDatabasePath(databasePath)
        wv.settings.domStorageEnabled = true
        wv.settings.setJavaScriptCanOpenWindowsAutomatically(false)
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        wv.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wv.settings.allowFileAccess = true
        wv.settings.setGeolocationEnabled(true)
        wv.settings.domStorageEnabled = true
        wv.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        webView.webChromeClient = WebChromeClientImpl(0, this)
        webView.webViewClient = webViewClient
        // Exposes the bridge helper to page scripts under the global name "android".
        webView.addJavascriptInterface(JsBridgeInterface(webView.bridgeHelper), "android")
        if (!params.showCloseButton) {
            (bdg.closeButton as ImageView).visibility = View.GONE
        } else {
            (bdg.closeButton as ImageView).setOnClickListener(ClickListenerWrapper(this, 0))
            // A delay of zero or less shows the button at once. Otherwise FragmentAction 0 runs
            // after that many milliseconds.
            if (params.closeButtonDelay <= 0) {
                (bdg.closeButton as ImageView).visibility = View.VISIBLE
            } else {
                val action = FragmentAction(this, 0)
                mainHandler.postDelayed({ action.invoke() }, params.closeButtonDelay)
            }
        }
        initialUrl = params.url
        // startsWith("http") matches both http and https. A value such as "/help" is treated as
        // relative.
        val isHttp = initialUrl.startsWith("http")
        // Relative paths are resolved against the switchable API domains
        supportSwitchDomain = !isHttp
        val url = if (!isHttp) {
            val switcher = getDomainSwitcher()
            // Resolution always restarts at the first domain, so "/help" is built from
            // domains.value[0].
            switcher.index = 0
            switcher.buildUrl(switcher.domains.value[switcher.index])
        } else {
            initialUrl
        }
        loadUrl(url)
        // Logs the creation event with the URL that loadUrl just stored.
        EventReporter.report("onCreate", currentUrl, supportSwitchDomain, "")
    }

    fun getDomainSwitcher(): FallbackUrlState {
        return this.fallbackUrlState
    }

    /**
     * Records the URL, then refreshes cookies when the URL is non-empty. The WebView load is
     * always issued at the end, even when domain matching or cookie setup fails.
     */
    fun loadUrl(url: String) {
        currentUrl = url
        pendingUrl = ""
        logger.info("loadUrl() url:$url  supportSwitchDomain:$supportSwitchDomain")
        if (!UrlUtils.isEmpty(url)) {
            val matchedDomains = DomainMatcher.domainWhiteList
            ApiDomainList.getInstance()
            val list = ApiDomainList.getInstance().apiDomainList
            // The config's white-listed domains are tried first, then the known API domains
            val domain: String? = if (!UrlUtils.isEmpty(url)) {
                // Holds DomainMatcher.lock while reading both lists, so they are scanned under the
                // same lock the matcher shares. The first match wins.
                synchronized(DomainMatcher.lock) {
                    matchedDomains.firstOrNull { DomainMatcher.matches(url, it) }
                        ?: list.firstOrNull { DomainMatcher.matches(url, it.domain) }?.domain
                }
            } else null
            if (UrlUtils.isEmpty(domain)) {
                val matcherLogger = DomainMatcher.logger
                (LogConfig.instance.printer as LogPrinter).error(
                    matcherLogger.tag,
                    "matchCookies() match domain is failed, url=%s",
                    url
                )
            } else {
                DomainMatcher.logger.debug("matchCookies() domain=%s, url=%s", domain, url)
            }
            val cookieLogger = CookieSetter.logger
            cookieLogger.verbose("setCookies() host=$domain url=$url")
            // Without a matched domain, no cookies are touched and the page loads with whatever
            // the CookieManager already holds.
            if (UrlUtils.isEmpty(domain)) {
                cookieLogger.warn("setCookies() match domains failed!")
            } else {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptThirdPartyCookies(webView, true)
                cookieManager.setAcceptCookie(true)
                // Cookies are keyed by the URL's host rather than by the matched domain. A
                // malformed URL is logged and yields null, which skips cookie writing.
                val host = if (!UrlUtils.isEmpty(url)) {
                    try {
                        URL(url).host
                    } catch (e: MalformedURLException) {
                        CookieSetter.logger.error(e, "setCookies() url=%s", url)
                        null
                    }
                } else null
                if (!UrlUtils.isEmpty(host)) {
                    val cookie = cookieManager.getCookie(host)
                    CookieSetter.logger.info("setCookies() oriCookie=%s", cookie)
                    // A stored string such as "X-MID=a; X-PID=b" becomes the set {"X-MID=a",
                    // "X-PID=b"}, so later checks compare exact name=value pairs.
                    val existing = HashSet<String>()
                    if (!UrlUtils.isEmpty(cookie)) {
                        cookie.split(";").forEach {
                            existing.add(it.trim())
                        }
                    }
                    val mid = "X-MID=${MidManager.getMid(AcceleratorApplication.instance)}"
                    val pid = "X-PID=${SystemUtil.androidId}"
                    val uid = "X-UID=${UserCache.getUserId()}"
                    val ver = "X-VER=${RequestHeaders.getVersion()}"
                    val language = "X-LANGUAGE=${SystemUtil.getLanguageShort()}"
                    val country = "X-COUNTRY=${SystemUtil.getCountryIso()}"
                    val token = "X-TOKEN=" + UserCache.getToken()
                    val vipToken =
                        "X-VIP-TOKEN=${StoreProvider.getMmkv()?.decodeString("VIP_TOKEN", "")}"
                    val setterLogger = CookieSetter.logger
                    setterLogger.info(
                        "setCookies() mid=%s, androidid=%s, xUserid=%s, newXVer=%s",
                        mid,
                        pid,
                        uid,
                        ver
                    )
                    // The rewrite is skipped only when all eight computed pairs already exist.
                    // X-CLIENT, X-OS, X-MODEL, X-PLATFORM and X-CHANNEL are not compared, so a
                    // change in those alone does not trigger an update.
                    if (existing.contains(mid) &&
                        existing.contains(pid) &&
                        existing.contains(uid) &&
                        existing.contains(language) &&
                        existing.contains(country) &&
                        existing.contains(token) &&
                        existing.contains(vipToken) &&
                        existing.contains(ver)
                    ) {
                        setterLogger.warn("setCookies() No need update.")
                    } else {
                        // Clears every cookie in the WebView store, for all hosts, before writing
                        // the new set.
                        cookieManager.removeSessionCookie()
                        cookieManager.removeAllCookie()
                        // The OS version and model are computed once and kept on CookieSetter for
                        // later calls.
                        if (CookieSetter.osVersion == null) {
                            CookieSetter.osVersion =
                                if (Build.SERIAL != null) Build.VERSION.RELEASE else "00000000"
                        }
                        if (CookieSetter.model == null) {
                            CookieSetter.model =
                                if (Build.SERIAL != null) Build.MODEL else "00000000"
                        }
                        // Each setCookie call stores one name=value pair for the host. flush at
                        // the end persists them to disk.
                        cookieManager.setCookie(host, mid)
                        cookieManager.setCookie(host, pid)
                        cookieManager.setCookie(host, uid)
                        cookieManager.setCookie(host, "X-CLIENT=topvpn")
                        cookieManager.setCookie(host, ver)
                        cookieManager.setCookie(host, "X-OS=${CookieSetter.osVersion}")
                        cookieManager.setCookie(host, "X-MODEL=${CookieSetter.model}")
                        cookieManager.setCookie(host, "X-PLATFORM=Android")
                        cookieManager.setCookie(host, language)
                        cookieManager.setCookie(host, "X-CHANNEL=${DataHolder.getInstance().getChannel()}")
                        cookieManager.setCookie(host, country)
                        cookieManager.setCookie(host, token)
                        cookieManager.setCookie(host, vipToken)
                        setterLogger.warn("setCookies() cookies updated.")
                        cookieManager.flush()
                    }
                }
            }
        }
        // Runs even when the cookie step was skipped or failed.
        webView.loadUrl(url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.fragment_web_page, container, false)
        // Tracks which view ID is being looked up, so the exception names the first missing view.
        // If web_view is found but iv_close is not, the message reports iv_close.
        var i = R.id.web_view
        val view = ViewBinderHelper.findChildViewById(R.id.web_view, inflate) as BridgeWebView?
        if (view != null) {
            i = R.id.iv_close
            val view2 = ViewBinderHelper.findChildViewById(R.id.iv_close, inflate) as ImageView?
            if (view2 != null) {
                val layout = inflate as FrameLayout
                // Assumes the inflated root is a FrameLayout. Any other root type makes this cast
                // throw.
                binding = WebPageBinding(layout, view, view2, 5)
                return layout
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(i)))
    }

    /**
     * Sends an implicit-action broadcast restricted to the app's own package, so only receivers in
     * that package get it.
     */
    fun openWebPageClose() {
        val intent = Intent()
        intent.action = "topvpn.action.WEB_OPEN_CLOSE"
        intent.`package` = "com.valviza.unblock.free.accelerator.top"
        context?.sendBroadcast(intent)
    }

    /**
     * Any launch failure, such as a missing handler activity, is only logged and is not passed on
     * to the caller.
     */
    fun openIntent(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: Exception) {
            logger.info("openIntent() e=${e.localizedMessage}")
        }
    }

    override fun onDestroyView() {
        // Runs first so that a pending close-button reveal cannot fire after the binding is
        // cleared.
        mainHandler.removeCallbacksAndMessages(null)
        binding = null
        // The WebView is detached from its parent before being stopped and destroyed.
        if (webView.parent != null)
            (webView.parent as ViewGroup).removeView(webView)
        webPageActivity = null
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.setDownloadListener(null)
        webView.webChromeClient = null
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
        // Reported before super so that currentUrl and pendingUrl still hold their final values.
        EventReporter.report("onDestroy", currentUrl, supportSwitchDomain, pendingUrl)
        super.onDestroyView()
    }
}
