/*
 * Checks the current server with a timed HTTP HEAD request through the proxy that
 * TtlMeasure.buildProxy sets up, and reports the result to analytics. On success it runs
 * ConnectSuccessStep on the main thread. On failure it may choose the best unused server from the
 * earlier TTL probe results and pass it to ServerSelector.selectServer; if it finds none, it runs
 * ConnectFailStep. It depends on ServerSelector.currentServerId, serverList and
 * TtlMeasure.ssTtlResults, which earlier selectServer and probe runs fill.
 */
package app.connect

import android.util.Log
import app.analytics.AnalyticsReporter
import app.sort.ServerComparator
import app.ttl.TtlMeasure
import app.user.StoreProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.HttpPingResult
import com.valviza.unblock.free.accelerator.top.repository.entities.TtlConnectBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

object HttpPingStep {

    /**
     * The HTTP call runs synchronously on the calling thread. Only the follow-up steps are
     * launched from this scope onto the main dispatcher.
     */
    suspend fun CoroutineScope.run() {
        val sc = ServerSelector.findCurrentServer()
        var response: Response? = null
        // HEAD 请求测速：first = 耗时（失败为 9999），second = 失败信息
        val httpTtlResult: Pair<Int, String> = try {
            val builder = OkHttpClient.Builder()
            TtlMeasure.buildProxy(builder)
            builder.connectTimeout(5000L, TimeUnit.MILLISECONDS)
            builder.readTimeout(5000L, TimeUnit.MILLISECONDS)
            builder.writeTimeout(5000L, TimeUnit.MILLISECONDS)
            // Redirects are not followed, so a 3xx reply is the final answer and counts as success
            // in the 200..399 check.
            builder.followRedirects(false)
            val request = Request.Builder().head().url(sc?.pingUrl ?: "").build()
            val result = FirebasePerfOkHttpClient.execute(builder.build().newCall(request))
            // The response is kept outside the try so it can be closed and its code reported
            // afterwards.
            response = result
            if (result != null && result.code in 200..399) {
                // Latency is the gap between OkHttp's send and receive timestamps. For example, a
                // request sent at 1000 and received at 1180 gives 180 ms.
                Pair((result.receivedResponseAtMillis - result.sentRequestAtMillis).toInt(), "")
            } else {
                Pair(9999, result.toString())
            }
        } catch (e: Exception) {
            TtlMeasure.logger.error("httpTtlConnect:error" + Log.getStackTraceString(e))
            Pair(9999, e.toString())
        }
        // If an exception was thrown, response is still null and nothing is closed.
        response?.close()
        // The report is sent for both outcomes. Its status code is 0 when no response arrived.
        AnalyticsReporter.reportHttpPing(
            HttpPingResult(
                sc?.pingUrl ?: "",
                response?.code ?: 0,
                httpTtlResult.first,
                sc?.resourceServeAreaID ?: 0,
                sc?.resourceProvider ?: "",
                StoreProvider.getCacheStore()?.decodeString("server_session_id", "") ?: "",
                sc?.resourceID ?: 0,
                ServerSelector.getCurrentServerAddress().first,
            ), httpTtlResult.second, true, false
        )
        ServerSelector.log.warn("testSpeedConnectAction:testSpeedSocket:http_result=$httpTtlResult")
        if (httpTtlResult.first != 9999) {
            //测速成功
            launch(Dispatchers.Main) {
                ConnectSuccessStep()
            }
        } else {
            //测速失败
            val netSelectIndex = StoreProvider.getCacheStore()?.decodeInt("server_net_select", -1) ?: -1
            var nextServer: ServerConfigListBean.ServerConfigBean? = null
            // A fallback is searched for only when server_net_select is negative or absent.
            // Otherwise a failed ping goes straight to ConnectFailStep.
            if (netSelectIndex < 0) {
                val fastList = CopyOnWriteArrayList<TtlConnectBean>()
                for (ttlBean in TtlMeasure.ssTtlResults) {
                    // State 0 skips servers already chosen, because selectServer sets their state
                    // to 1. A ttl of 9999 marks a failed probe, so repeated failures cannot keep
                    // retrying the same server.
                    if (ttlBean.state == 0 && ttlBean.ttl != 9999) {
                        fastList.add(ttlBean)
                    }
                }
                if (fastList.isNotEmpty()) {
                    ServerSelector.log.warn("processConnectVpnFail list not empty size ${fastList.size}")
                    val tempFastList = ArrayList(fastList)
                    // With a single candidate there is nothing to order, so the comparator is
                    // skipped.
                    if (fastList.size > 1) {
                        tempFastList.sortWith(ServerComparator())
                    }
                    ServerSelector.log.warn("processConnectVpnFail fastId ${tempFastList[0].resourceId}")
                    // A probe result carries only an ID, so the full config is looked up in the
                    // loaded list. If no entry matches, nextServer stays null and the flow fails.
                    for (scTemp in ServerSelector.serverList) {
                        if (scTemp.resourceID == tempFastList[0].resourceId) {
                            nextServer = scTemp
                            break
                        }
                    }
                } else {
                    ServerSelector.log.warn("processConnectVpnFail fast list empty")
                }
            }
            if (nextServer != null) {
                ServerSelector.log.warn("processConnectVpnFail ${nextServer.linkName}")
                ServerSelector.selectServer(AcceleratorApplication.getApplicationLike(), nextServer, true)
            } else {
                ServerSelector.log.warn("processConnectVpnFail not nextline")
                val resultStr = "fail : " + httpTtlResult.second
                ServerSelector.log.warn(resultStr)
                AnalyticsReporter.reportConnectStep("connect_vpn_http_ping_step:", resultStr, false)
                launch(Dispatchers.Main) {
                    ConnectFailStep()
                }
            }
        }
    }
}
