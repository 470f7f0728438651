/*
 * Holds the shared state and the probes for measuring server latency. measureHttpTtl times an HTTP
 * request to a server's check URL through a client from buildHttpClient. measureSsTtl runs the
 * speed-test library through the server's parsed proxy config. Both return milliseconds, or 9999
 * on failure, and report every attempt as an analytics event. reportTtlAnalysis summarises a batch
 * of such values and counts 9999 as a failure. Timeouts for both probes come from the remote
 * config in configHolder, and per-run results are gathered in copy-on-write lists kept here.
 */
package app.ttl

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.HttpPingResult
import com.valviza.unblock.free.accelerator.top.repository.entities.SsTtlResult
import com.valviza.unblock.free.accelerator.top.repository.entities.TtlConnectBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import com.belvetec.ang.dto.EConfigType
import com.belvetec.ang.dto.ServerConfig
import com.belvetec.ang.dto.V2rayConfig
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import speeder.ServerInfo
import speeder.SpeedTestConfig
import speeder.Speeder
import speeder.UserInfo
import api.client.ApiConfig
import app.analytics.AnalyticsReporter
import app.dns.AppSettings
import app.dns2.CustomDns
import app.dns2.RequestHeaders
import app.dns2.TlsSupport
import app.logging.Logger
import app.logs.MidManager
import app.report.EventReporter
import app.user.UserCache

object TtlMeasure {

    val logger: Logger = Logger(TtlMeasure::class.java.name)
    /** Pinging every listed server for the list's speeds: set to 2, then 0, once all have answered. */
    @JvmField
    val listPingState = lazy(ViewModelFactory.LIVE_ZERO_DEFAULT)
    /** The connect's TTL race over the server list: 0 idle, 1 running, 2 done (then back to 0). */
    @JvmField
    val ttlRaceState = lazy(ViewModelFactory.LIVE_ZERO)
    /**
     * Lazily supplies the remote config; getRemoteConfig casts its value to ApiConfig, whose
     * result section gives the probe timeouts in seconds.
     */
    @JvmField
    val configHolder = lazy(ViewModelFactory.CONFIG_MANAGER)
    val ssTtlResults = CopyOnWriteArrayList<TtlConnectBean>()
    /**
     * Every UdpTtlCoroutine adds its ttl here; the run whose add brings the size up to its server
     * list's size sends the UDP summary.
     */
    val udpTtlResults = CopyOnWriteArrayList<Int>()
    @Volatile
    var sharedHttpClient: OkHttpClient? = null

    /**
     * Points the builder at a local HTTP proxy on the port stored under http_port; with no
     * settings store the port falls back to 0.
     */
    fun buildProxy(builder: OkHttpClient.Builder) {
        val port = AppSettings.getSettingMmkv()?.decodeInt("http_port") ?: 0
        logger.warn("buildProxy:port=$port")
        builder.proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", port)))
    }

    /**
     * Resolves hosts through CustomDns for this bean and uses TlsSupport's specs and socket
     * factory. Redirects are not followed, so a 3xx answer is itself the timed response rather
     * than a second hop.
     */
    fun buildHttpClient(bean: ServerConfigListBean.ServerConfigBean): OkHttpClient {
        return OkHttpClient.Builder().apply {
            dns(CustomDns(bean))
            connectionSpecs(TlsSupport.TLS_SPECS)
            sslSocketFactory(TlsSupport.createSocketFactory()!!, TlsSupport.trustManager())
            followRedirects(false)
            followSslRedirects(false)
            // When the remote config or a field is absent, timeouts are 3000 ms to connect, 2000
            // ms to read and 2000 ms to write. The config gives seconds.
            val config = (getRemoteConfig() as ApiConfig?)?.config?.result?.httpTtlTimeout
            // Seconds become milliseconds before truncation, e.g. a timeoutConnect of 1.5 gives
            // 1500 ms.
            connectTimeout(config?.timeoutConnect?.let { (it * 1000).toLong() } ?: 3000L, TimeUnit.MILLISECONDS)
            readTimeout(config?.timeoutRead?.let { (it * 1000).toLong() } ?: 2000L, TimeUnit.MILLISECONDS)
            writeTimeout(config?.timeoutWrite?.let { (it * 1000).toLong() } ?: 2000L, TimeUnit.MILLISECONDS)
            // Without a retry, one failed attempt counts as one failed measurement instead of
            // taking longer.
            retryOnConnectionFailure(false)
        }.build()
    }

    /**
     * Returns null when the holder is empty; a value of any other type makes the cast throw.
     */
    fun getRemoteConfig(): ApiConfig? = configHolder.value as ApiConfig?

    fun getTtlRaceState(): MutableLiveData<Int> = ttlRaceState.value as MutableLiveData<Int>

    fun getListPingState(): MutableLiveData<Int> = listPingState.value as MutableLiveData<Int>

    /**
     * Returns the gap between OkHttp's send and receive timestamps, or 9999 when the call throws
     * or the status is outside 200..399. Every call then reports an HttpPingResult with the status
     * (0 when no response came) and the error text.
     */
    fun measureHttpTtl(bean: ServerConfigListBean.ServerConfigBean, isTest: Boolean, sessionId: String): Int {
        // 9999 is the failure value that reportTtlAnalysis counts as a failed ping.
        var ttl = 9999
        var response: Response? = null
        var error = ""
        try {
            val builder = Request.Builder()
            RequestHeaders.prepareRequest(builder)
            builder.url(bean.checkUrl)
            val request = builder.build()
            val domainIp = bean.checkDomainIP
            // Servers with a fixed IP need their own client, the others share one
            val client = if (domainIp != null && domainIp.length > 0) buildHttpClient(bean) else {
                // The first call without a fixed IP builds the shared client with its own bean's
                // CustomDns, and later such beans reuse that client as it stands.
                sharedHttpClient ?: buildHttpClient(bean).also { sharedHttpClient = it }
            }
            response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            if (response.code in 200..399) {
                // Example: a request sent at 1000 and received at 1180 gives 180 ms.
                ttl = (response.receivedResponseAtMillis - response.sentRequestAtMillis).toInt()
            } else {
                error = response.toString()
            }
            // Closing here leaves the status code readable for the report below.
            response.close()
            logger.warn("httpTtl:okhttp url=${bean.checkUrl};ttl=$ttl")
        } catch (e: Exception) {
            logger.info("httpTtl:error ${bean.resourceID} ${Log.getStackTraceString(e)}")
            error = e.toString()
        }

        val realUrl = bean.checkUrl + if (!bean.checkDomainIP.isNullOrEmpty()) bean.checkDomainIP else ""
        AnalyticsReporter.reportHttpPing(
            HttpPingResult(
                pingUrl = realUrl,
                resp = response?.code ?: 0,
                ttl = ttl,
                resourceServeAreaID = bean.resourceServeAreaID,
                resourceProvider = bean.resourceProvider.orEmpty(),
                sessionId = sessionId,
                resourceId = bean.resourceID
            ),
            error, false, isTest
        )
        return ttl
    }

    /**
     * Counts every value other than 9999 as a success and sends the counts and the success ratio.
     * Example: [120, 9999, 300, 9999] gives 2 successes, 2 failures and 0.5. An empty list gives
     * NaN, from a float 0/0.
     */
    fun reportTtlAnalysis(ttls: List<Int>, isTest: Boolean = false, sessionId: String = "", isUdp: Boolean = false) {
        val success = ttls.count { it != 9999 }
        val fail = ttls.size - success
        val per = success.toFloat() / ttls.size
        logger.warn("reportTtlResultPer list size${ttls.size} sCount=$success fCount=$fail ttlPer=$per")
        val account = JSONObject()
        account.put("ping_node_count", ttls.size)
        account.put("ping_success_count", success)
        account.put("ping_fail_count", fail)
        account.put("ping_success_per", per)
        account.put("sessionId", sessionId)
        // isUdp takes precedence over isTest when both are set.
        val eventName = when {
            isUdp -> "udp_ping_analyse"
            isTest -> "test_http_ping_analyse"
            else -> "http_ping_analyse"
        }
        EventReporter.report(eventName, account)
    }

    /**
     * The ttl is wall-clock time from before the JSON parse until runTestSpeed returns, so it
     * includes setup. It is 9999 whenever the result has an error or no response.
     */
    fun measureSsTtl(bean: ServerConfigListBean.ServerConfigBean, isTest: Boolean, sessionId: String): Int {
        val start = System.currentTimeMillis()
        val config = ServerConfig.create(EConfigType.CUSTOM).apply {
            fullConfig = Gson().fromJson(bean.config?.app?.config, V2rayConfig::class.java)
        }
        val address = config.v2rayPointDomainAndPort
        val password = config.password
        val method = config.method
        val tls = config.tlsServerName
        val checkUrl = bean.checkUrl

        val serverInfo = ServerInfo(method, password, address, tls)
        // A stored user id of 0 is sent as -1, and an empty token is replaced by the mid from
        // MidManager.
        val userId = UserCache.getUserId().takeIf { it != 0L } ?: -1L
        val userToken = UserCache.getToken().ifEmpty {
            MidManager.getMid(AcceleratorApplication.getApplicationLike())
        }
        val userInfo = UserInfo(userId, userToken)
        // Each timeout is read on its own, and a missing one becomes 0.0, which the check below
        // treats as absent.
        val timeoutConnect =
            (getRemoteConfig() as ApiConfig?)?.config?.result?.ssTtlTimeout?.timeoutConnect ?: 0.0F
        val timeoutWrite =
            (getRemoteConfig() as ApiConfig?)?.config?.result?.ssTtlTimeout?.timeoutWrite ?: 0.0F
        val timeoutRead =
            (getRemoteConfig() as ApiConfig?)?.config?.result?.ssTtlTimeout?.timeoutRead ?: 0.0F
        logger.warn("createSsTtlConfig $timeoutConnect $timeoutWrite $timeoutRead")
        // Without all three timeouts the library defaults are used
        val result = Speeder.runTestSpeed(
            checkUrl, serverInfo, userInfo,
            if (timeoutConnect != 0.0F && timeoutWrite != 0.0F && timeoutRead != 0.0F)
                SpeedTestConfig(timeoutConnect.toDouble(), timeoutWrite.toDouble(), timeoutRead.toDouble())
            else null
        )

        val err = result.err
        val resp = result.resp

        var error = ""
        var errorMsg = ""
        var ttl = 9999
        var respMsg = ""
        var statusCode = 0

        // An error wins even when a response exists: its status line and code are still reported,
        // but ttl stays 9999.
        if (err != null) {
            error = err.message
            errorMsg = err.cause?.message.orEmpty()
            if (resp != null) {
                respMsg = resp.firstLine
                statusCode = resp.statusCode.toInt()
            }
        } else if (resp != null) {
            logger.warn("ssTTl success a:$address")
            ttl = (System.currentTimeMillis() - start).toInt()
            respMsg = resp.firstLine
            statusCode = resp.statusCode.toInt()
        }

        val ssTtlResult = SsTtlResult(
            checkUrl,
            statusCode,
            ttl,
            respMsg,
            address,
            error,
            errorMsg,
            bean.resourceServeAreaID,
            bean.resourceProvider.orEmpty(),
            sessionId
        )
        // The event name depends only on isTest, and ttl is returned whatever the report does.
        EventReporter.reportJson(
            if (isTest) "test_ss_ttl_result" else "ss_ttl_result",
            Gson().toJson(ssTtlResult)
        )
        return ttl
    }
}
